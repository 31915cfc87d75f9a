// Stand-in for Firebase's instance id (no Firebase project or Google server here): a finished
// Task whose result holds a token made on this device.
package com.google.firebase.iid

import com.google.android.gms.tasks.Task
import java.util.UUID

class FirebaseInstanceId private constructor() {
    companion object {
        private val instance = FirebaseInstanceId()

        @JvmStatic
        fun getInstance() = instance
    }

    class InstanceIdResult(val token: String)

    val instanceId = Task(InstanceIdResult(UUID.randomUUID().toString()))
}

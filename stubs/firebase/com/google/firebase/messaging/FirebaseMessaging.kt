// Stand-in for Firebase Cloud Messaging (no Firebase project or Google server here): the one
// instance with its auto-init flag, which starts nothing.
package com.google.firebase.messaging

class FirebaseMessaging private constructor() {
    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance() = instance
    }

    var isAutoInitEnabled = false
}

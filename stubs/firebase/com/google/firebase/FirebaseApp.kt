// Stand-in for Firebase's FirebaseApp (no Firebase project or Google server here): initializeApp
// only, doing nothing.
package com.google.firebase

import android.content.Context

object FirebaseApp {
    @JvmStatic
    fun initializeApp(context: Context): FirebaseApp = this
}

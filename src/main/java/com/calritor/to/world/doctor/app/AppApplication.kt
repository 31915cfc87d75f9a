/*
 * Sets up the app's services at process start. Analytics is initialised first, and the device's
 * ANDROID_ID is stored as the AppManager token that later requests send, such as the comment
 * dialog's. The base service client then gets the API base URL, Firebase messaging is turned on,
 * and the instance ID is requested.
 */
package com.calritor.to.world.doctor.app

import android.app.Application
import android.provider.Settings
import com.talmetec.Analytics
import com.calritor.to.world.doctor.app_manager.AppManager
import com.calritor.to.world.doctor.network.client.base.BaseServiceClient
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging

class AppApplication: Application() {

    override fun onCreate() {
        super.onCreate()
        // This must run before any Analytics event is logged, because its FirebaseAnalytics field
        // is only set here.
        Analytics.getInstance().init(this)
        AppManager.getInstance().token = Settings.Secure.getString(this.contentResolver, Settings.Secure.ANDROID_ID)
        BaseServiceClient.initialize(this, BaseServiceClient.BaseServiceConfig("https://203.0.113.10:99/api/v1/"))

        FirebaseApp.initializeApp(this)
        FirebaseMessaging.getInstance().isAutoInitEnabled = true;

        FirebaseInstanceId.getInstance().instanceId
            .addOnCompleteListener(OnCompleteListener { task ->
                // Get new Instance ID token
                if (task.isSuccessful) task.result?.token
            })
    }
}

/*
 * Holds client credentials and device details for requests; device name and OS release are read
 * from Build at runtime.
 */
package com.calritor.to.world.doctor.network.constant

import android.os.Build

class MANetworkSecretConstant {
    companion object {
        const val CLIENT_ID = "YOUR_CLIENT_ID"
        const val CLIENT_SECRET = "YOUR_CLIENT_SECRET"
        const val DEVICE_TOKEN = "YOUR_DEVICE_TOKEN"
        const val PLATFORM = "Android"
        val DEVICE_NAME: String = Build.MODEL
        val OPERATING_SYSTEM: String = Build.VERSION.RELEASE
    }
}

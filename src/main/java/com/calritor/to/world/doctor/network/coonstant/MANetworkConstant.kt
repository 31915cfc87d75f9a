/*
 * Holds the timeout length, which ApiClient applies in seconds.
 */
package com.calritor.to.world.doctor.network.coonstant

class MANetworkConstant {
    companion object {
        const val TIME_OUT_VALUE = 60L
    }
}

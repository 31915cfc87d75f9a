/*
 * Holds the timeout length for this package.
 */
package com.calritor.to.world.doctor.network.newa

class NetworkConstant {
    companion object {
        const val TIME_OUT_VALUE = 60L
    }
}

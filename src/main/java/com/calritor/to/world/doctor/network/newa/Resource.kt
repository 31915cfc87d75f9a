/*
 * Wraps a result with its state: success and loading leave msg null, while error carries a message
 * and may keep data, e.g. error<User>("timeout") gives ERROR, null, "timeout".
 */
package com.calritor.to.world.doctor.network.newa

data class Resource<out T>(val status: Status, val data: T?, val msg: String?) {
    companion object {
        fun <T> success(data: T? = null): Resource<T> {
            return Resource(Status.SUCCESS, data, null)
        }

        fun <T> error(msg: String? = null, data: T? = null): Resource<T> {
            return Resource(Status.ERROR, data, msg)
        }

        fun <T> loading(data: T? = null): Resource<T> {
            return Resource(Status.LOADING, data, null)
        }
    }
}

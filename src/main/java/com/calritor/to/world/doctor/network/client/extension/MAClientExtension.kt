/*
 * Runs a Retrofit call asynchronously and routes its outcome by both the HTTP result and the
 * status code inside the MAResponse body. first runs before any other callback on every path.
 * Transport failures and non-2xx replies go to responseFailure. A 2xx reply goes to success and
 * then successWithResult only when the body's status code is SUCCESS; otherwise it goes to
 * responseFailure with the body's own code and message.
 */
package com.calritor.to.world.doctor.network.client.extension

import com.calritor.to.world.doctor.network.response.MAResponse
import com.calritor.to.world.doctor.network.response.MAResponseStatusCode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

fun <F, T : MAResponse<F>> Call<T>.go(
    success: (() -> Unit)? = null,
    successWithResult: ((F) -> Unit)? = null,
    authFailure: (() -> Unit)? = {},
    responseFailure: (MAResponseStatusCode, String) -> Unit = { _, _ -> },
    ioFailure: (Throwable) -> Unit = {},
    first: (() -> Unit)? = {}
) {
    enqueue(object : Callback<T> {
        override fun onFailure(call: Call<T>, t: Throwable) {
            first?.invoke()
            // Retrofit reports network and conversion errors here; they are passed on as
            // UNKNOWN_ERROR with the throwable's message or a fixed fallback.
            responseFailure(MAResponseStatusCode.UNKNOWN_ERROR, t.message ?: "Unknown Error")
        }

        override fun onResponse(call: Call<T>, response: Response<T>) {
            if (response.isSuccessful) {
                first?.invoke()
                val body = response.body()

                // A null body or status fails this check and falls to the else branch, which then
                // reports UNKNOWN_ERROR and "Unknown Error".
                if (body?.status?.code == MAResponseStatusCode.SUCCESS) {
                    success?.invoke()
                    successWithResult?.invoke(body.data)
                } else {
                    responseFailure(
                        response.body()?.status?.code
                            ?: MAResponseStatusCode.UNKNOWN_ERROR,
                        response.body()?.status?.message
                            ?: "Unknown Error"
                    )
                }
            } else {

                // The HTTP status, such as 500, goes through fromValue, and the message is always
                // the fixed "Server error".
                val code = MAResponseStatusCode.fromValue(response.code())

                first?.invoke()

                responseFailure(
                    code,
                    "Server error"
                )
            }
        }
    })
}

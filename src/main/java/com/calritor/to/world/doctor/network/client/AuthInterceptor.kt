/*
 * Adds a fixed set of JSON, device, platform, language and build headers to each outgoing OkHttp
 * request, then hands the request on down the chain.
 */
package com.calritor.to.world.doctor.network.client

import android.app.Application

import com.calritor.to.world.doctor.network.constant.MANetworkSecretConstant

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor(
    val appContext: Application
) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // newBuilder starts from the original request, so headers it already has are kept, and
        // addHeader appends the new ones rather than replacing existing ones.
        val builder = chain.request().newBuilder()
            builder.addHeader("Content-Type", "application/json")
            builder.addHeader("DeviceName", MANetworkSecretConstant.DEVICE_NAME)
            builder.addHeader("OperatingSystem", MANetworkSecretConstant.OPERATING_SYSTEM)
            builder.addHeader("Accept-Language", "en-US")
            builder.addHeader("Platform", MANetworkSecretConstant.PLATFORM)
            builder.addHeader("BuildVersion", "1.0.5")
        // Only the rebuilt request is sent, so the added headers reach the server.
        return chain.proceed(builder.build())
    }
}

/*
 * Adds fixed headers to each outgoing request: a JSON content type, device name, OS release,
 * locale, platform and build version. ApiClient installs it ahead of the logging interceptor.
 */
package com.calritor.to.world.doctor.network.newa

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class AuthInterceptor: Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val headerAddedRequestBuilder: Request.Builder =
            chain.request().newBuilder()
        // addHeader appends, so a header name the request already has keeps its earlier value as
        // well.
        headerAddedRequestBuilder.addHeader("Content-Type", "application/json")
        headerAddedRequestBuilder.addHeader("DeviceName", NetworkSecretConstant.DEVICE_NAME)
        headerAddedRequestBuilder.addHeader("OperatingSystem", NetworkSecretConstant.OPERATING_SYSTEM)
        headerAddedRequestBuilder.addHeader("Accept-Language", "en-US")
        headerAddedRequestBuilder.addHeader("Platform", NetworkSecretConstant.PLATFORM)
        headerAddedRequestBuilder.addHeader("BuildVersion", "1.0.5")
        return chain.proceed(headerAddedRequestBuilder.build())
    }
}

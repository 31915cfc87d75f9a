/*
 * Builds Retrofit service implementations backed by an OkHttp client that carries AuthInterceptor
 * and shared timeouts. initialize must run first: it stores the default config and creates the one
 * interceptor that every later create call reuses. Each create call builds a fresh OkHttpClient
 * and Retrofit with a Gson converter for the config's base URL.
 */
package com.calritor.to.world.doctor.network.client.base

import android.app.Application

import com.calritor.to.world.doctor.network.client.AuthInterceptor
import com.calritor.to.world.doctor.network.coonstant.MANetworkConstant
import com.google.gson.GsonBuilder

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object BaseServiceClient {

    var sAuthInterceptor: AuthInterceptor? = null
    var sConfig: BaseServiceConfig? = null

    fun initialize(app: Application, config: BaseServiceConfig) {
        sConfig = config
        sAuthInterceptor = AuthInterceptor(app)
    }

    /**
     * config defaults to the one stored by initialize, so a caller may pass another base URL for a
     * single service. A null config, or a missing interceptor, throws before anything is built.
     */
    fun <T> create(clazz: Class<T>, config: BaseServiceConfig? = sConfig): T {

        if (sAuthInterceptor == null || config == null) throw RuntimeException("Client not initialized")

        val httpClient = OkHttpClient.Builder()
        httpClient.addInterceptor(sAuthInterceptor!!)
        // All three timeouts use the same constant, read as seconds.
        httpClient.connectTimeout(MANetworkConstant.TIME_OUT_VALUE, TimeUnit.SECONDS)
        httpClient.readTimeout(MANetworkConstant.TIME_OUT_VALUE, TimeUnit.SECONDS)
        httpClient.writeTimeout(MANetworkConstant.TIME_OUT_VALUE, TimeUnit.SECONDS)

        val retrofit: Retrofit = Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
            .client(httpClient.build())
            .baseUrl(config.baseUrl)
            .build()

        return retrofit.create(clazz)
    }

    data class BaseServiceConfig(
        val baseUrl: String
    )
}

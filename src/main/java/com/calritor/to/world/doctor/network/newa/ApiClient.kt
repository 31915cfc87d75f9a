/*
 * Builds one shared Retrofit instance on first use and hands out service implementations from it.
 * The first createService call triggers the lazy build, which derives a client from a default
 * OkHttpClient and gives it AuthInterceptor, 60-second connect, write and read timeouts from
 * MANetworkConstant, body logging and a one-request dispatcher. Every service created here shares
 * those settings.
 */
package com.calritor.to.world.doctor.network.newa

import com.calritor.to.world.doctor.network.coonstant.MANetworkConstant
import com.google.gson.GsonBuilder

import java.util.concurrent.TimeUnit

import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object ApiClient {
    private const val BASE_URL = "https://203.0.113.10:90/api/v1/"
    private val okHttpClient: OkHttpClient by lazy { OkHttpClient() }

    private val retrofit: Retrofit by lazy {
        val retrofitBuilder =
            Retrofit.Builder().baseUrl(BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))

        val httpClient: OkHttpClient.Builder = okHttpClient.newBuilder()
        // Only one request runs at a time
        val dispatcher = Dispatcher()
        dispatcher.maxRequests = 1

        val interceptor = HttpLoggingInterceptor()
        interceptor.level = HttpLoggingInterceptor.Level.BODY

        // AuthInterceptor is added before the logging interceptor, so the logged request already
        // carries its headers.
        httpClient.addInterceptor(AuthInterceptor())
            .connectTimeout(MANetworkConstant.TIME_OUT_VALUE, TimeUnit.SECONDS)
            .writeTimeout(MANetworkConstant.TIME_OUT_VALUE, TimeUnit.SECONDS)
            .readTimeout(MANetworkConstant.TIME_OUT_VALUE, TimeUnit.SECONDS)
            .addInterceptor(interceptor)
            .dispatcher(dispatcher)
        retrofitBuilder.client(httpClient.build()).build()
    }

    fun <T> createService(tClass: Class<T>): T {
        return retrofit.create(tClass)
    }
}

/*
 * Retrofit endpoints for listing countries, clapping for or commenting on a country, and paging a
 * country's comments; each method returns an unexecuted Call whose body is wrapped in MAResponse,
 * so callers still have to execute or enqueue it.
 */
package com.calritor.to.world.doctor.service

import com.calritor.to.world.doctor.network.response.MAResponse
import com.calritor.to.world.doctor.service.request.ClapRequest
import com.calritor.to.world.doctor.service.request.CommentRequest
import com.calritor.to.world.doctor.service.response.CommentsListResponse
import com.calritor.to.world.doctor.service.response.CountryListResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface CountryServiceApi {

    @GET("countries")
    fun countries(): Call<MAResponse<CountryListResponse>>

    @POST("countries/clap")
    fun clap(@Body request: ClapRequest): Call<MAResponse<Any>>

    @POST("countries/comment")
    fun comment(@Body request: CommentRequest): Call<MAResponse<Any>>

    /**
     * Retrofit leaves null query values out of the URL, so calling with no arguments sends no
     * skip, take or countryCode.
     */
    @GET("countries/comments")
    fun comments(
        @Query("skip") skip: Int? = null,
        @Query("take") take: Int? = null,
        @Query("countryCode") countryCode: String? = null
    ): Call<MAResponse<CommentsListResponse>>
}

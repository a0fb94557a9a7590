/*
 * Builds a Retrofit client for the given base URL with Gson decoding, exposing one GET call for
 * the configuration list. The relative path resolves against baseUrl, which Retrofit requires to
 * end in a slash.
 */
package com.tormerio.seventeenfakevideocall.util

import com.tormerio.seventeenfakevideocall.model.Configuration
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET

class RetrofitBuilder(private val baseUrl: String) {
    fun buildRetrofit(): WebService = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(WebService::class.java)
}

interface WebService {
    @GET("configuration")
    suspend fun getConfiguration(): Response<Configuration>
}

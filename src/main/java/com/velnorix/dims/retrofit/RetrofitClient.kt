/*
 * Builds Api implementations for any base URL, all sharing one OkHttpClient with 100-second
 * connect, read and write timeouts and body-level logging.
 */
package com.velnorix.dims.retrofit

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object RetrofitClient {

    // Auth token headers are kept out of the log output
    private val interprator = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY).apply {
        redactHeader("P-Auth-Token")
        redactHeader("X-Auth-Token")
        redactHeader("DIMS-Auth-Token")
    }

    private val okHttpClient = OkHttpClient.Builder()
        .connectTimeout(100, TimeUnit.SECONDS)
        .readTimeout(100, TimeUnit.SECONDS)
        .writeTimeout(100, TimeUnit.SECONDS)

        .addInterceptor(interprator)
        .build()


    /**
     * Each call makes a new Retrofit and proxy but reuses the shared client. The url must end in
     * /, or baseUrl throws IllegalArgumentException. Scalars comes before Gson, so it handles
     * String and primitive bodies and Gson handles the rest.
     */
    fun instance(url: String): Api {

        val retrofit = Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .build()

        return retrofit.create(Api::class.java)
    }

}

/*
 * Builds a Retrofit service for whatever base URL the caller passes, and all instances share one
 * OkHttp client with long timeouts. DPApi declares three form-encoded posts. The caller enqueues
 * or executes the returned Call itself.
 */
package com.velnorix.dimsplus.dpretrofit

import com.google.gson.JsonArray
import com.velnorix.dimsplus.dpretrofit.dpmodels.DPNormalMessageModel
import com.velnorix.dimsplus.dpretrofit.dpmodels.ProfileUpdateModel
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Retrofit client of the premium side: `DPRetrofit.instance(baseUrl)` gives a [DPApi] for that
 * server, built like RetrofitClient.instance.
 */
object DPRetrofit {

    /**
     * One client serves every instance, so the 100-second connect, read and write timeouts apply
     * to every server this object is asked for.
     */
    private val okHttpClient = OkHttpClient.Builder()
        .connectTimeout(100, TimeUnit.SECONDS)
        .readTimeout(100, TimeUnit.SECONDS)
        .writeTimeout(100, TimeUnit.SECONDS)
        .build()

    /**
     * A new Retrofit and service proxy are built on every call, and Retrofit's builder throws when
     * the base URL does not end with a slash.
     */
    fun instance(url: String): DPApi {
        // The scalars converter comes first, so String and primitive bodies are read as raw text;
        // JsonArray and the model classes fall through to Gson.
        val retrofit = Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .build()
        return retrofit.create(DPApi::class.java)
    }
}

/**
 * Premium-side calls, all form-encoded POSTs.
 */
interface DPApi {

    /** Practice updates since `date`: a one-element array with the new item count and the next date. */
    @FormUrlEncoded
    @POST("api/premium/practiceupdate")
    fun postUpdate(
        @Field("date") date: String
    ): Call<JsonArray?>

    /** Saves the user's district and thana. */
    @FormUrlEncoded
    @POST("api/area")
    fun saveArea(
        @Header("P-Auth-Token") auth_token: String?,
        @Field("userid") user_id: String,
        @Field("district_id") district_id: String,
        @Field("thana_id") thana_id: String
    ): Call<DPNormalMessageModel>

    /** Same post as Api.updateProfile (api/profile), read as a ProfileUpdateModel. */
    @FormUrlEncoded
    @POST("api/profile")
    fun updateProfile(
        @Header("P-Auth-Token") auth_token: String?,
        @Field("userid") user_id: String,
        @Field("name") name: String,
        @Field("email") email: String,
        @Field("phone") phone: String,
        @Field("occupation") occupation: String,
        @Field("specialty") specialty: String,
        @Field("organization") organization: String,
        @Field("bmdc") bmdc: String,
        @Field("qualification") qualification: String,
        @Field("dsignation") dsignation: String,
        @Field("bmdc_type") bmdc_type: String,
        @Field("thana_id") thana_id: String,
        @Field("district_id") district_id: String
    ): Call<ProfileUpdateModel>
}

/*
 * Declares, as a Retrofit interface, the form-encoded POST endpoints the app calls, grouped by the
 * auth header each sends. P-Auth-Token goes with account, registration, version and subscription
 * calls, X-Auth-Token with the paged catalogue downloads, and DIMS-Auth-Token with premium content
 * and bookmarks. RetrofitClient.instance builds an implementation for a given base URL, and
 * IS_PREMIUM picks one of two stored base URLs. Methods returning Call do nothing until the caller
 * runs execute() or enqueue(). Suspend methods run inside a coroutine and return a Response whose
 * status and body the caller checks.
 */
package com.velnorix.dims.retrofit

import com.google.gson.JsonObject
import com.velnorix.common.CurrentTimeResponse
import com.velnorix.common.modelClass.KeyResponseModel
import com.velnorix.common.modelClass.LoginResponseModel.LoginResponseModel
import com.velnorix.common.modelClass.responses.deleteBookmarkResponseModel.DeleteBookmarkResponseModel
import com.velnorix.common.modelClass.responses.saveBookmarkResponseModel.SaveBookmarkResponseModel
import com.velnorix.dims.retrofit.models.AdvertisementDataModel
import com.velnorix.dims.retrofit.models.BookMarkListModel
import com.velnorix.dims.retrofit.models.BrandDataCollection
import com.velnorix.dims.retrofit.models.CompanyDataModel
import com.velnorix.dims.retrofit.models.DiseaseArticleIdModel
import com.velnorix.dims.retrofit.models.DiseaseArticleValueModel
import com.velnorix.dims.retrofit.models.GenericDataCollection
import com.velnorix.dims.retrofit.models.GenericDetailsModels
import com.velnorix.dims.retrofit.models.GenericIndicationDataModel
import com.velnorix.dims.retrofit.models.GenericRestictionData
import com.velnorix.dims.retrofit.models.HerbalBrandDataModel
import com.velnorix.dims.retrofit.models.HerbalGenericDataModel
import com.velnorix.dims.retrofit.models.IndicationArticleId
import com.velnorix.dims.retrofit.models.IndicationDataModel
import com.velnorix.dims.retrofit.models.InternationalGuideLine
import com.velnorix.dims.retrofit.models.InvestigationAvaibalityModel
import com.velnorix.dims.retrofit.models.InvestigationModel
import com.velnorix.dims.retrofit.models.InvestigationOrganizationModel
import com.velnorix.dims.retrofit.models.JobCategoryModel
import com.velnorix.dims.retrofit.models.JobDataModel
import com.velnorix.dims.retrofit.models.PlusAddModel
import com.velnorix.dims.retrofit.models.PregnancyCategoryData
import com.velnorix.dims.retrofit.models.SaveEmailResponse
import com.velnorix.dims.retrofit.models.SpecialtyModel
import com.velnorix.dims.retrofit.models.SponsoredDataModel
import com.velnorix.dims.retrofit.models.SystemDataModel
import com.velnorix.dims.retrofit.models.TherapiticDataCollection
import com.velnorix.dims.retrofit.models.TherapiticGenericData
import com.velnorix.dimsplus.dpactivity.SSLSaveSubscriptionResponse.SSLSaveSubscriptionResponseModel
import com.velnorix.dimsplus.modelClass.transactions.SSLTransactionsResponse
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

interface Api {

    /**
     * The key and catalogue sync calls return a Call that the sync service runs with execute() on
     * its worker thread. A non-2xx status does not throw; execute() throws only on transport or
     * conversion failure.
     */
    @FormUrlEncoded
    @POST("api/getkey")
    fun getKey(
        @Header("P-Auth-Token") auth_token: String,
        @Field("user_id") user_id: String
    ): Call<KeyResponseModel>

    /**
     * As a suspend call returning Response rather than Call, a non-2xx status comes back with
     * isSuccessful false and a null body() instead of an exception. Network failures are thrown
     * into the calling coroutine.
     */
    @FormUrlEncoded
    @POST("api/registration/skip/") // API for getting user logged in based on phone number
    suspend fun loginProcess(
        @Header("P-Auth-Token") auth_token: String,
        @Field("phone") phone: String
    ): Response<LoginResponseModel>

    /**
     * First of the paged download calls: page, date and limit travel as strings in the form body
     * and the token in X-Auth-Token. The same four-argument shape repeats for each catalogue
     * endpoint below, each decoding into its own model.
     */
    @FormUrlEncoded
    @POST("api/specialty")
    fun specialty(
        @Field("page") page: String,
        @Header("X-Auth-Token") token: String,
        @Field("date") date: String,
        @Field("limit") limit: String
    ): Call<SpecialtyModel>

    /**
     * Has no parameters, so the POST carries no header from this interface and an empty body. Gson
     * expects a top-level JSON array for Array<GenericDetailsModels>; any other shape fails
     * conversion.
     */
    @POST("api/value_added_content")
    fun genericDetails(): Call<Array<GenericDetailsModels>>


    /**
     * Shares the api/occupationalinfo path and header with saveOccupationDoctor; the two differ
     * only in the form fields they send. The reply is an untyped JsonObject, so callers read
     * results by key.
     */
    @FormUrlEncoded
    @POST("api/occupationalinfo")
    fun saveOccupation(
        @Header("P-Auth-Token") auth_token: String,
        @Field("userid") user_id: String,
        @Field("occupation") occupation: String,
        @Field("organization") organization: String,
        @Field("designation") designation: String,
        @Field("qualification") qualification: String,
        @Field("department") department: String,
        @Field("corporate_email") corporate_email: String
    ): Call<JsonObject>

    /**
     * Every parameter is a non-null String, so a blank value must be passed as an empty string. It
     * is still sent, for example as sesion= with nothing after it, rather than being left out.
     */
    @FormUrlEncoded
    @POST("api/occupationalinfo")
    fun saveOccupationDoctor(
        @Header("P-Auth-Token") auth_token: String,
        @Field("userid") user_id: String,
        @Field("bmdc") bmdc: String,
        @Field("bmdc_type") bmdc_type: String,
        @Field("occupation") occupation: String,
        @Field("organization") organization: String,
        @Field("reg_no") reg_no: String,
        @Field("sesion") sesion: String
    ): Call<JsonObject>

    /**
     * Sends only the header and userid, so no email address travels with this request; saveEmail
     * is the call that posts one.
     */
    @FormUrlEncoded
    @POST("api/emailverify/sendverification")
    fun sendEmailVerification(
        @Header("P-Auth-Token") auth_token: String,
        @Field("userid") user_id: String
    ): Call<JsonObject>

    /**
     * Same header and field as sendEmailVerification on a different path. The verification state
     * has to be read from the JsonObject by key, and callers must cope with keys that are absent.
     */
    @FormUrlEncoded
    @POST("api/emailverify/check")
    fun emailVerifyCheck(
        @Header("P-Auth-Token") auth_token: String,
        @Field("userid") user_id: String
    ): Call<JsonObject>

    @FormUrlEncoded
    @POST("api/testactive")
    fun onTestUrl(
        @Header("P-Auth-Token") auth_token: String,
        @Field("userid") user_id: String
    ): Call<JsonObject>


    /**
     * Reports a version string tied to a user id, while checkVersion below sends limit and date
     * under P-Auth-Token, with no user id and no page field.
     */
    @FormUrlEncoded
    @POST("api/registration/version")
    fun saveVersion(
        @Header("P-Auth-Token") auth_token: String,
        @Field("userid") user_id: String,
        @Field("version") version: String
    ): Call<JsonObject>

    @FormUrlEncoded
    @POST("api/version")
    fun checkVersion(
        @Header("P-Auth-Token") token: String,
        @Field("limit") limit: String,
        @Field("date") date: String
    ): Call<JsonObject>

    /**
     * No bmdc value is sent here. The calls that carry one include registrationProcess,
     * reUpdateUser, updateBmdc, saveProfile, updateProfile and saveOccupationDoctor.
     */
    @FormUrlEncoded
    @POST("api/bmdc/check")
    fun checkBMDC(
        @Header("P-Auth-Token") token: String,
        @Field("userid") userid: String
    ): Call<JsonObject>

    /**
     * Posts the fcmid value paired with the user id; like the other Call methods, it stays unsent
     * until executed or enqueued.
     */
    @FormUrlEncoded
    @POST("api/fcm")
    fun saveFcm(
        @Header("P-Auth-Token") token: String,
        @Field("userid") userid: String,
        @Field("fcmid") fcmid: String
    ): Call<JsonObject>

    //Registration
    @FormUrlEncoded
    @POST("api/registration")
    fun registrationProcess(
        @Header("P-Auth-Token") auth_token: String,
        @Field("name") name: String,
        @Field("email") email: String,
        @Field("phone") phone: String,
        @Field("occupation") occupation: String,
        @Field("specialty") specialty: String,
        @Field("organization") organization: String,
        @Field("bmdc") bmdc: String,
        @Field("bmdc_type") bmdc_type: String
    ): Call<JsonObject>

    //Registration
    @FormUrlEncoded
    @POST("api/oldregistration")
    fun reUpdateUser(
        @Header("P-Auth-Token") auth_token: String,
        @Field("id") id: String,
        @Field("name") name: String,
        @Field("email") email: String,
        @Field("phone") phone: String,
        @Field("occupation") occupation: String,
        @Field("specialty") specialty: String,
        @Field("organization") organization: String,
        @Field("bmdc") bmdc: String,
        @Field("qualification") qualification: String,
        @Field("designation") designation: String,
        @Field("bmdc_type") bmdc_type: String,
        @Field("version") version: String,
        @Field("email_verified") email_verified: String,
        @Field("bmdc_verified") bmdc_verified: String
    ): Call<JsonObject>


    @FormUrlEncoded
    @POST("api/bmdc")
    fun updateBmdc(
        @Header("P-Auth-Token") auth_token: String,
        @Field("userid") user_id: String,
        @Field("bmdc") bmdc: String,
        @Field("bmdc_type") bmdc_type: String
    ): Call<JsonObject>


    /**
     * Unlike the JsonObject replies around it, the body is mapped by Gson into SaveEmailResponse.
     * Server keys that do not match its properties leave them null or default rather than causing
     * a failure.
     */
    @FormUrlEncoded
    @POST("api/email")
    fun saveEmail(
        @Header("P-Auth-Token") auth_token: String,
        @Field("userid") user_id: String,
        @Field("email") email: String
    ): Call<SaveEmailResponse>

    /**
     * Sends the full profile as eleven form fields plus the header on each call. Unchanged values
     * must be passed again, because non-null parameters give no way to omit one.
     */
    @FormUrlEncoded
    @POST("api/profile")
    fun saveProfile(
        @Header("P-Auth-Token") auth_token: String,
        @Field("userid") user_id: String,
        @Field("name") name: String,
        @Field("email") email: String,
        @Field("phone") phone: String,
        @Field("occupation") occupation: String,
        @Field("specialty") specialty: String,
        @Field("organization") organization: String,
        @Field("bmdc") bmdc: String,
        @Field("qualification") qualification: String,
        @Field("designation") designation: String,
        @Field("bmdc_type") bmdc_type: String
    ): Call<JsonObject>

    @FormUrlEncoded
    @POST("api/profile")
    fun updateProfile(
        @Header("P-Auth-Token") auth_token: String,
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
    ): Call<JsonObject>

    //drug add
    @FormUrlEncoded
    @POST("api/drug/add")
    fun addDrug(
        @Header("P-Auth-Token") auth_token: String,
        @Field("brandname") brandname: String,
        @Field("strength") strength: String,
        @Field("form") form: String,
        @Field("genericname") genericname: String,
        @Field("company") company: String,
        @Field("userid") userid: String
    ): Call<JsonObject>

    //DIMPS API
    // MAIN DATA UPDATE [Asynchronous] PROCESS STARTS
    //=========================================================================================
    @FormUrlEncoded
    @POST("api/therapitic")
    fun therapitic(
        @Field("page") page: String,
        @Header("X-Auth-Token") token: String,
        @Field("date") date: String,
        @Field("limit") limit: String
    ): Call<TherapiticDataCollection>


    /**
     * Though the parameter shares the name auth_token with the account calls, its value goes out
     * as X-Auth-Token.
     */
    @FormUrlEncoded
    @POST("api/brand")
    fun brand(
        @Field("page") page: String,
        @Header("X-Auth-Token") auth_token: String,
        @Field("date") date: String,
        @Field("limit") limit: String
    ): Call<BrandDataCollection>

    @FormUrlEncoded
    @POST("api/generic")
    fun generic(
        @Field("page") page: String,
        @Header("X-Auth-Token") auth_token: String,
        @Field("date") date: String,
        @Field("limit") limit: String
    ): Call<GenericDataCollection>


    /**
     * Form fields are written in declaration order. For page "2" and limit "100", the body reads
     * page=2&date=<date>&limit=100, with the header sent separately.
     */
    @FormUrlEncoded
    @POST("api/indication")
    fun indication(
        @Field("page") page: String,
        @Header("X-Auth-Token") auth_token: String,
        @Field("date") date: String,
        @Field("limit") limit: String
    ): Call<IndicationDataModel>

    @FormUrlEncoded
    @POST("api/system")
    fun system(
        @Field("page") page: String,
        @Header("X-Auth-Token") auth_token: String,
        @Field("date") date: String,
        @Field("limit") limit: String
    ): Call<SystemDataModel>

    @FormUrlEncoded
    @POST("api/company")
    fun company(
        @Field("page") page: String,
        @Header("X-Auth-Token") auth_token: String,
        @Field("date") date: String,
        @Field("limit") limit: String
    ): Call<CompanyDataModel>

    @FormUrlEncoded
    @POST("api/pregnancy")
    fun pregnancy(
        @Field("page") page: String,
        @Header("X-Auth-Token") auth_token: String,
        @Field("date") date: String,
        @Field("limit") limit: String
    ): Call<PregnancyCategoryData>

    @FormUrlEncoded
    @POST("api/generic/indication")
    fun genericIndication(
        @Field("page") page: String,
        @Header("X-Auth-Token") auth_token: String,
        @Field("date") date: String,
        @Field("limit") limit: String
    ): Call<GenericIndicationDataModel>

    @FormUrlEncoded
    @POST("api/generic/therapitic")
    fun genericTherapitic(
        @Field("page") page: String,
        @Header("X-Auth-Token") auth_token: String,
        @Field("date") date: String,
        @Field("limit") limit: String
    ): Call<TherapiticGenericData>

    /**
     * Despite the byoccupation path, no occupation field is sent, only page, date, limit and the
     * header.
     */
    @FormUrlEncoded
    @POST("api/advertisement/byoccupation")
    fun advertisement(
        @Field("page") page: String,
        @Header("X-Auth-Token") auth_token: String,
        @Field("date") date: String,
        @Field("limit") limit: String
    ): Call<AdvertisementDataModel>

    @FormUrlEncoded
    @POST("api/selectedrestrictions")
    fun genericRestiction(
        @Field("page") page: String,
        @Header("X-Auth-Token") auth_token: String,
        @Field("date") date: String,
        @Field("limit") limit: String
    ): Call<GenericRestictionData>


    @FormUrlEncoded
    @POST("api/herbalgeneric")
    fun herbalGeneric(
        @Field("page") page: String,
        @Header("X-Auth-Token") auth_token: String,
        @Field("date") date: String,
        @Field("limit") limit: String
    ): Call<HerbalGenericDataModel>

    /**
     * The header parameter is named key, but it fills the same X-Auth-Token header as the other
     * catalogue calls.
     */
    @FormUrlEncoded
    @POST("api/herbalbrand")
    fun herbalBrand(
        @Field("page") page: String,
        @Header("X-Auth-Token") key: String,
        @Field("date") date: String,
        @Field("limit") limit: String
    ): Call<HerbalBrandDataModel>


    @FormUrlEncoded
    @POST("api/sponsored")
    fun sponsored(
        @Field("page") page: String,
        @Header("X-Auth-Token") auth_token: String,
        @Field("date") date: String,
        @Field("limit") limit: String
    ): Call<SponsoredDataModel>
    /**
     * A Retrofit Call can be executed only once, so downloading several pages needs a fresh Call
     * per page, or clone() of an earlier one.
     */
    @FormUrlEncoded
    @POST("api/job")
    fun job(
        @Field("page") page: String,
        @Header("X-Auth-Token") auth_token: String,
        @Field("date") date: String,
        @Field("limit") limit: String
    ): Call<JobDataModel>

    @FormUrlEncoded
    @POST("api/jobcategory")
    fun jobCategory(
        @Field("page") page: String,
        @Header("X-Auth-Token") auth_token: String,
        @Field("date") date: String,
        @Field("limit") limit: String
    ): Call<JobCategoryModel>
    //=====================================================================
    // MAIN DATA UPDATE [Asynchronous] PROCESS ENDS

    //PLUS USER'S DATA GET PROCESS STARTS
    //========================================================================================
    @FormUrlEncoded
    @POST("/api/premium/transactions")
    suspend fun getTransactions(
        @Header("P-Auth-Token") auth_token: String,
        @Field("userid") userid: String
    ): Response<SSLTransactionsResponse>

    @POST("/api/currenttime")
    suspend fun getCurrentTime(
        @Header("P-Auth-Token") auth_token: String
    ): Response<CurrentTimeResponse>

    /**
     * The premium paged calls keep the catalogue page, date and limit fields but send
     * DIMS-Auth-Token. As suspend functions returning Response, they need the caller to check
     * isSuccessful before reading body().
     */
    @FormUrlEncoded
    @POST("api/premium/investigation/organization")
    suspend fun investigationOrganization(
        @Field("page") page: String,
        @Header("DIMS-Auth-Token") auth_token: String,
        @Field("date") date: String,
        @Field("limit") limit: String
    ): Response<InvestigationOrganizationModel>

    @FormUrlEncoded
    @POST("api/premium/investigation/availability")
    suspend fun investigationAvaibility(
        @Field("page") page: String,
        @Header("DIMS-Auth-Token") auth_token: String,
        @Field("date") date: String,
        @Field("limit") limit: String
    ): Response<InvestigationAvaibalityModel>

    @FormUrlEncoded
    @POST("api/premium/investigation")
    suspend fun investigation(
        @Field("page") page: String,
        @Header("DIMS-Auth-Token") auth_token: String,
        @Field("date") date: String,
        @Field("limit") limit: String
    ): Response<InvestigationModel>

    /**
     * Although its path sits under premium, it returns a Call and sends X-Auth-Token like the
     * catalogue calls, not DIMS-Auth-Token.
     */
    @FormUrlEncoded
    @POST("api/premium/advertisement")
    fun plusAdvertisement(
        @Field("page") page: String,
        @Header("X-Auth-Token") auth_token: String,
        @Field("date") date: String,
        @Field("limit") limit: String
    ): Call<PlusAddModel>

    @FormUrlEncoded
    @POST("api/premium/indicationarticle")
    suspend fun indicationArticleId(
        @Field("page") page: String,
        @Header("DIMS-Auth-Token") auth_token: String,
        @Field("date") date: String,
        @Field("limit") limit: String
    ): Response<IndicationArticleId>

    /**
     * Whatever is passed as device_id goes out as the DIMS-Auth-Token header, exactly as
     * auth_token does in the neighbouring premium calls.
     */
    @FormUrlEncoded
    @POST("api/premium/disease")
    suspend fun diseaseArticleId(
        @Field("page") page: String,
        @Header("DIMS-Auth-Token") device_id: String,
        @Field("date") date: String,
        @Field("limit") limit: String
    ): Response<DiseaseArticleIdModel>

    @FormUrlEncoded
    @POST("api/premium/disease/value")
    suspend fun diseaseArticleValue(
        @Field("page") page: String,
        @Header("DIMS-Auth-Token") auth_token: String,
        @Field("date") date: String,
        @Field("limit") limit: String
    ): Response<DiseaseArticleValueModel>

    @FormUrlEncoded
    @POST("api/premium/nationalguideline")
    suspend fun nationalguideline(
        @Field("page") page: String,
        @Header("DIMS-Auth-Token") auth_token: String,
        @Field("date") date: String,
        @Field("limit") limit: String
    ): Response<InternationalGuideLine>

    /**
     * This and the enroll/transaction call below send the same userid, value_a, value_b and
     * value_c fields. They differ only in posting val_id here versus tran_id there. Both paths
     * begin with a slash and so resolve from the host root.
     */
    @FormUrlEncoded
    @POST("/api/premium/enroll")
    suspend fun saveSSLSubscriptionByValidationID(
        @Header("P-Auth-Token") auth_token: String,
        @Field("val_id") val_id: String,
        @Field("userid") userid: String,
        @Field("value_a") value_a: String,
        @Field("value_b") value_b: String,
        @Field("value_c") value_c: String
    ): Response<SSLSaveSubscriptionResponseModel>

    @FormUrlEncoded
    @POST("/api/premium/enroll/transaction")
    suspend fun saveSSLSubscriptionByTransactionID(
        @Header("P-Auth-Token") auth_token: String,
        @Field("tran_id") tran_id: String,
        @Field("userid") userid: String,
        @Field("value_a") value_a: String,
        @Field("value_b") value_b: String,
        @Field("value_c") value_c: String
    ): Response<SSLSaveSubscriptionResponseModel>

    //========================================================================================
    //PREMIUM USERS DATA GET PROCESS ENDS

    // BOOKMARK API CALLS STARTS
    //========================================================================================
    @FormUrlEncoded
    @POST("api/premium/bookmark")
    suspend fun bookmarkList(
        @Header("DIMS-Auth-Token") auth_token: String,
        @Field("user_id") user_id: String
    ): Response<BookMarkListModel>

    /**
     * Save and delete send no user id, only DIMS-Auth-Token with item_type and item_id, whereas
     * bookmarkList also posts user_id.
     */
    @FormUrlEncoded
    @POST("api/premium/bookmark/save")
    suspend fun bookmarkSave(
        @Header("DIMS-Auth-Token") auth_token: String,
        @Field("item_type") item_type: String,
        @Field("item_id") item_id: String
    ): Response<SaveBookmarkResponseModel>

    /**
     * On a non-2xx status, body() is null and the raw reply is available only through errorBody().
     */
    @FormUrlEncoded
    @POST("api/premium/bookmark/delete")
    suspend fun bookmarkDelete(
        @Header("DIMS-Auth-Token") auth_token: String,
        @Field("item_type") item_type: String,
        @Field("item_id") item_id: String
    ): Response<DeleteBookmarkResponseModel>
    //=================BOOKMARK API CALLS ENDS===============================================================


}

/*
 * Asks the server whether the signed-in user's email and BMDC registration are verified, and
 * stores the answers in PrefManager preferences. Each check enqueues an asynchronous Retrofit
 * call, and its callback branches on the HTTP status code. A 200 response is parsed and written to
 * preferences. Any other code schedules a delayed retry on the main looper, which simply calls the
 * same check again with the same arguments, so retries continue until a 200 arrives.
 */
package com.velnorix.dims.models

import android.app.Activity
import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.github.ybq.android.spinkit.SpinKitView
import com.google.gson.JsonObject
import com.velnorix.dims.PrefManager
import com.velnorix.dims.R
import com.velnorix.dims.retrofit.Api
import com.velnorix.dims.retrofit.RetrofitClient
import com.velnorix.dimsplus.utils.getCurrentTime
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The isBackground flag suppresses all UI work (dismissing the dialog, showing popups, updating
 * views), while the preference writes still happen. The userId!! throws before any request is sent
 * if no user id is stored.
 */
fun reCheckEmail(activity: Activity, view: View?, dialog: Dialog?, isBackground: Boolean) {
    Log.e("email", "in recheck")
    val prefManager = PrefManager(activity)
    val api: Api = RetrofitClient.instance(prefManager.BASE_URL)
    api.emailVerifyCheck(prefManager.PAUTH, prefManager.userId!!)
        .enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                when(response.code()){
                    200 -> {
                        if (response.body() != null) {
                            // The Gson body is turned back into text and parsed with org.json. Its
                            // getString also turns a JSON boolean true into "true", so both a
                            // string and a boolean value match the comparisons below.
                            val dataResponse = JSONObject(response.body().toString())
                            // When success is not "true", nothing is stored and no UI changes.
                            if (dataResponse.getString("success") == "true") {
                                if (dataResponse.getString("email_verified") == "true") {
                                    Log.e("email", "I am getting -> " + getCurrentTime())
                                    prefManager.EMAIL_LAST_CHECKED_DATE = getCurrentTime()
                                    prefManager.emailUpdateStatus = "1"
                                    if (!isBackground) {
                                        dialog?.dismiss()
                                        emailVerifyMessagePopUpShow(activity)
                                    }
                                } else {
                                    // In the background this branch leaves EMAIL_LAST_CHECKED_DATE
                                    // unchanged; only the foreground path records the check time.
                                    if (!isBackground){
                                        dialog?.dismiss()
                                        emailPopUpAlert(activity)
                                        Log.e("email", "I am getting -> " + getCurrentTime())
                                        prefManager.EMAIL_LAST_CHECKED_DATE = getCurrentTime()
                                        // The passed view must contain spin_kit, confirm,
                                        // email_ic, bellow_icon and error_message. The spinner is
                                        // hidden in favour of the confirm button and the error
                                        // state.
                                        if (view != null){
                                            val spinKit = view.findViewById<SpinKitView>(R.id.spin_kit)
                                            val confirmButton = view.findViewById<Button>(R.id.confirm)
                                            val emailIc = view.findViewById<ImageView>(R.id.email_ic)
                                            val belowIcon: ImageView = view.findViewById(R.id.bellow_icon)
                                            val errorMessage: TextView = view.findViewById(R.id.error_message)
                                            confirmButton.visibility = View.VISIBLE
                                            spinKit.visibility = View.GONE
                                            errorMessage.visibility = View.VISIBLE
                                            belowIcon.visibility = View.VISIBLE
                                            emailIc.setImageResource(R.drawable.error_email)
                                        }
                                    }
                                    // These three writes run whether or not isBackground is set.
                                    prefManager.emailUpdateShowingStatus = false
                                    prefManager.emailUpdateShow = getCurrentTime()
                                    prefManager.emailUpdateStatus = "0"
                                }
                            }
                        }
                    }
                    429 -> {
                        // The raw retry-after header may be null or non-numeric; the retry helper
                        // then falls back to ten seconds.
                        retryreMailCheckData(activity, response.headers()["retry-after"], view, dialog, isBackground)
                    }
                    else -> {
                        retryreMailCheckData(activity, "10", view, dialog, isBackground)
                    }
                }
            }
            override fun onFailure(call: Call<JsonObject>, t: Throwable) {}
        })

}

/**
 * Converts seconds to milliseconds, so "30" waits 30000 ms, and null or "abc" waits 10000 ms. The
 * same view and dialog are carried forward, so a later successful response updates the UI that
 * started the check.
 */
fun retryreMailCheckData(activity: Activity, retryAfterSeconds: String?,
                         view: View?, dialog: Dialog?, isBackground: Boolean){
    Handler(Looper.getMainLooper()).postDelayed({
        reCheckEmail(activity, view, dialog, isBackground)
    }, (retryAfterSeconds?.toIntOrNull() ?: 10) * 1000L
    )
}

/**
 * Follows the same request and retry pattern as the email check, but has no UI and only updates
 * bmdcVerifiedStatus and LAST_BMDC_CHEKED.
 */
fun reCheckBMDC(activity: Activity) {
    val prefManager = PrefManager(activity)
    val api: Api = RetrofitClient.instance(prefManager.BASE_URL)
    api.checkBMDC(prefManager.PAUTH, prefManager.userId!!)
        .enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                when(response.code()){
                    200 -> {
                        val dataResponse = JSONObject(response.body().toString())
                        // The check time is recorded on every 200, before the verification field
                        // is read.
                        prefManager.LAST_BMDC_CHEKED = getCurrentTime()
                        // A JSON null read with getString comes back as "null", so the stored
                        // status is always "null", "0" or "1". Any other value, such as "2" or
                        // "true", is collapsed to "1".
                        if (dataResponse.getString("bmdc_verified") == "null"
                            || dataResponse.getString("bmdc_verified") == "0"
                        ) {
                            prefManager.bmdcVerifiedStatus = dataResponse.getString("bmdc_verified")
                        } else {
                            prefManager.bmdcVerifiedStatus = "1"
                        }
                    }
                    429 -> {
                        retryReBmdcCheckData(activity,response.headers()["retry-after"])
                    }
                    else -> {
                        retryReBmdcCheckData(activity,"10")
                    }
                }
            }
            override fun onFailure(call: Call<JsonObject>, t: Throwable) {}
        })
}

/**
 * A non-numeric value also parses to null, so for example "soon" waits ten seconds, while "5"
 * waits 5000 ms.
 */
fun retryReBmdcCheckData(activity: Activity, retryAfterSeconds: String?){
    // A delay value of 404 is treated as a one second wait, and a missing one as ten seconds
    Handler(Looper.getMainLooper()).postDelayed({
        // Each retry calls reCheckBMDC again, which creates a fresh PrefManager and API client.
        reCheckBMDC(activity)
    }, if(retryAfterSeconds?.toIntOrNull() == 404) 1000L else ((retryAfterSeconds?.toIntOrNull() ?: 10) * 1000L)
    )
}

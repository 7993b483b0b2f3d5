/*
 * Top-level functions that sync locally stored user data with the server (area, profile, drug
 * entry, push token) and check for a newer app build, each reading its inputs from a PrefManager
 * built from the given activity. Most follow one path: build a Retrofit call, enqueue it, and on
 * HTTP 200 update preferences, the dialog or the local notification table. On 429 they schedule a
 * retry companion after the Retry-After header's seconds, and on any other code after 10 seconds;
 * the companion simply calls the original function again. Transport failures reach an empty
 * onFailure, so they end the chain without retrying. uploadProfile differs: it makes a blocking
 * call on an AsyncTask thread and hops to the UI thread to update views.
 */
package com.velnorix.dims.models

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.google.gson.JsonObject
import com.velnorix.dims.BuildConfig
import com.velnorix.dims.PrefManager
import com.velnorix.dims.R
import com.velnorix.dims.db.NotificationDatabaseAdapter
import com.velnorix.dims.retrofit.RetrofitClient
import com.velnorix.dimsplus.dpretrofit.DPRetrofit
import com.velnorix.dimsplus.dpretrofit.dpmodels.DPNormalMessageModel
import com.velnorix.dimsplus.utils.getDiff
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Sends the stored district and thana ids for the user through saveArea on a background thread;
 * the dialog is dismissed only when the body reports success, otherwise the progress spinner is
 * hidden and the done button shown again inside view.
 */
fun uploadProfile(activity: Activity, dialog: Dialog?, view: View?) {
    val prefManager = PrefManager(activity)
    @SuppressLint("StaticFieldLeak")
    val anc = object : AsyncTask<String?, Void?, Void?>() {
        override fun doInBackground(vararg uri: String?): Void? {

            // An IOException becomes a null response, which falls into the else branch below;
            // other exception types are not caught here.
            val response = try {
                DPRetrofit.instance(prefManager.BASE_URL)
                    .saveArea(
                        prefManager.PAUTH,
                        prefManager.userId!!,
                        prefManager.DISTRICT_ID.toString(),
                        prefManager.THANA_ID.toString()
                    ).execute()
            } catch (e: IOException) {
                null
            }
            val r: DPNormalMessageModel? = response?.body()
            // success is compared as the text "true"; a null body or a null response also counts
            // as failure.
            if (r?.success == "true") {
                // doInBackground runs off the main thread, so dialog and view changes must be
                // posted with runOnUiThread.
                activity.runOnUiThread {
                    dialog?.dismiss()

                    Log.e("val", "${prefManager.occupation} ${prefManager.IS_QUESTION_ANSWERED} ${getDiff(prefManager.ASK_DATE)}")
                }
            } else {
                // Restore the done button so the user can try again
                activity.runOnUiThread {
                    // With a null view, both lookups are skipped by the safe calls and nothing is
                    // restored.
                    val progressBar: ProgressBar? = view?.findViewById(R.id.progress)
                    progressBar?.visibility = View.GONE
                    val btnDone: TextView? = view?.findViewById(R.id.btnDone)
                    btnDone?.visibility = View.VISIBLE
                }
            }

            return null
        }

    }
    anc.execute()
}

/**
 * Uploads the full profile; name, email, phone and occupation must be non-null or the !! throws
 * before any request, while the other fields use toString, so a null one is sent as the text
 * "null".
 */
fun updateUserProfile(activity: Activity, dialog: Dialog?) {
    val prefManager = PrefManager(activity)

    val api = RetrofitClient.instance(prefManager.BASE_URL)

    val profileUpdater = api.saveProfile(
        prefManager.PAUTH,
        prefManager.userId!!,
        prefManager.name!!,
        prefManager.email!!,
        prefManager.phone!!,
        prefManager.occupation!!,
        prefManager.specialty.toString(),
        prefManager.organization.toString(),
        prefManager.bmdc.toString(),
        prefManager.qualification.toString(),
        prefManager.designation.toString(),
        prefManager.occupationType.toString()
    )

    profileUpdater.enqueue(object : Callback<JsonObject> {
        override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
            when (response.code()) {
                200 -> {
                    dialog?.dismiss()
                    // After a successful save, a DISTRICT_ID still at 0 makes it open
                    // initiatePopupWindow.
                    if (prefManager.DISTRICT_ID == 0) {
                        initiatePopupWindow(activity)
                    }
                }
                // A missing retry-after header yields null, which the retry function turns into 10
                // seconds.
                429 -> retryUpdateProf(activity, response.headers().get("retry-after"), dialog)
                else -> retryUpdateProf(activity, "10", dialog)
            }
        }

        // Network errors are dropped here, so the dialog stays open and no retry is scheduled.
        override fun onFailure(call: Call<JsonObject>, t: Throwable) {}
    })

}

/**
 * Delay is the trimmed header parsed as seconds times 1000: "30" gives 30000 ms, " 5 " gives 5000
 * ms, and null or "abc" fall back to 10000 ms.
 */
fun retryUpdateProf(activity: Activity, retryAfterSeconds: String?, dialog: Dialog?) {
    Handler(Looper.getMainLooper()).postDelayed({
        updateUserProfile(activity, dialog)
    }, ((retryAfterSeconds?.trim()?.toIntOrNull() ?: 10) * 1000).toLong())
}

/**
 * Resends every profile field plus the app version name; every preference passed with !! must be
 * set. userIdUpdateStatus is cleared only on a 200 whose body reports success, so a false result
 * leaves it set.
 */
fun reUpdateUser(activity: Activity) {
    val prefManager = PrefManager(activity)
    val api = RetrofitClient.instance(prefManager.BASE_URL)
    val profileSaver = api.reUpdateUser(
        prefManager.PAUTH,
        prefManager.userId!!,
        prefManager.name!!,
        prefManager.email!!,
        prefManager.phone!!,
        prefManager.occupation!!,
        prefManager.specialty!!,
        prefManager.organization!!,
        prefManager.bmdc!!,
        prefManager.qualification!!,
        prefManager.designation!!,
        prefManager.occupationType!!,
        BuildConfig.VERSION_NAME,
        prefManager.emailUpdateStatus!!,
        prefManager.bmdcVerifiedStatus!!
    )

    profileSaver.enqueue(object : Callback<JsonObject> {
        override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
            when (response.code()) {
                200 -> {
                    // The Gson body is re-serialized and parsed with org.json; getString throws if
                    // the "success" key is absent.
                    val jo = JSONObject(response.body().toString())
                    if (jo.getString("success") == "true") {
                        prefManager.userIdUpdateStatus = false
                    }
                }
                // Rate limiting and other non-200 codes both re-run reUpdateUser after a delay,
                // using the same parsing as retryUpdateProf.
                429 -> retryReUpdateUser(activity, response.headers().get("retry-after"))
                else -> retryReUpdateUser(activity, "10")
            }
        }

        override fun onFailure(call: Call<JsonObject>, t: Throwable) {}
    })

}

fun retryReUpdateUser(activity: Activity, retryAfterSeconds: String?) {
    Handler(Looper.getMainLooper()).postDelayed({
        reUpdateUser(activity)
    }, ((retryAfterSeconds?.trim()?.toIntOrNull() ?: 10) * 1000).toLong())
}

/**
 * Posts the pending drug fields held in preferences. Any HTTP response, error codes included,
 * clears them and resets DRUG_ADD_STATUS, while a transport failure keeps them.
 */
fun addDrug(activity: Activity) {
    val prefManager = PrefManager(activity)

    val api = RetrofitClient.instance(prefManager.BASE_URL)

    val drugAdder = api.addDrug(
        prefManager.PAUTH,
        prefManager.BRAND_NAME,
        prefManager.STRENGTH,
        prefManager.FORM,
        prefManager.GENERIC_NAME,
        prefManager.COMPANY,
        prefManager.userId!!
    )

    drugAdder.enqueue(object : Callback<JsonObject> {
        override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
            prefManager.BRAND_NAME = ""
            prefManager.STRENGTH = ""
            prefManager.FORM = ""
            prefManager.GENERIC_NAME = ""
            prefManager.COMPANY = ""
            prefManager.DRUG_ADD_STATUS = false
        }

        override fun onFailure(call: Call<JsonObject>, t: Throwable) {}
    })

}

/**
 * Waits the parsed number of seconds, or 10 when unparsable, then calls addDrug again.
 */
fun retryAddDrug(activity: Activity, retryAfterSeconds: String?) {
    Handler(Looper.getMainLooper()).postDelayed({
        addDrug(activity)
    }, ((retryAfterSeconds?.trim()?.toIntOrNull() ?: 10) * 1000).toLong())
}

/**
 * Registers the stored Firebase token; firebaseToken and userId must be non-null.
 */
fun saveFcm(activity: Activity) {
    val prefManager = PrefManager(activity)
    val api = RetrofitClient.instance(prefManager.BASE_URL)

    val fcmSaver = api.saveFcm(
        prefManager.PAUTH,
        prefManager.userId!!,
        prefManager.firebaseToken!!
    )

    fcmSaver.enqueue(object : Callback<JsonObject> {
        override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
            when (response.code()) {
                200 -> {
                    val jo = JSONObject(response.body().toString())
                    // A 200 whose success is anything but "true" sets IS_FIREBASE_TOKEN_SAVE to
                    // false rather than retrying.
                    prefManager.IS_FIREBASE_TOKEN_SAVE = jo.getString("success") == "true"
                }
                429 -> retryFCM(activity, response.headers().get("retry-after"))
                else -> retryFCM(activity, "10")
            }
        }

        override fun onFailure(call: Call<JsonObject>, t: Throwable) {}
    })

}

/**
 * Same delay rule as the other retry functions, re-running saveFcm.
 */
fun retryFCM(activity: Activity, retryAfterSeconds: String?) {
    Handler(Looper.getMainLooper()).postDelayed({
        saveFcm(activity)
    }, ((retryAfterSeconds?.trim()?.toIntOrNull() ?: 10) * 1000).toLong())
}

/**
 * Asks the server for its latest build; when it is newer than this build, it records the version,
 * sets USER_SHOULD_SAVE and adds one update notification to the local database.
 */
fun UpdateInfoData(activity: Activity) {
    val context: Context = activity
    val prefManager = PrefManager(context)
    val dbAdapter = NotificationDatabaseAdapter(context)

    val api = RetrofitClient.instance(prefManager.BASE_URL)

    val apiCall = api.checkVersion(prefManager.PAUTH, "100", "2017-05-25")

    apiCall.enqueue(object : Callback<JsonObject> {
        override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
            when (response.code()) {
                200 -> {
                    val jo = JSONObject(response.body().toString())
                    // toInt throws NumberFormatException if versionCode is not numeric.
                    val buildNumber = jo.getString("versionCode").toInt()
                    val versionName = jo.getString("version")

                    Log.d("version", "Build COnfig Versioon code ->? ${BuildConfig.VERSION_CODE} :: versionCode -> $buildNumber")


                    // Strictly greater only: a server code of 120 against a local 118 takes this
                    // branch, and an equal code logs up to date.
                    if (buildNumber > BuildConfig.VERSION_CODE) {
                        Log.d("version", "new Version Found")
                        prefManager.VERSION = buildNumber.toString()
                        prefManager.USER_SHOULD_SAVE = true

                        // Expiry is six days after today formatted as yyyy-MM-dd; if formatting
                        // throws, day stays empty and is stored as such.
                        val updateExpire = Calendar.getInstance()
                        val dateFormat = SimpleDateFormat("yyyy-MM-dd")

                        var day = ""

                        try {

                            updateExpire.add(Calendar.DATE, 6)
                            day = dateFormat.format(updateExpire.time)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        // The adapter is opened before the check and insert and closed after them;
                        // an exception in between skips the close.
                        dbAdapter.open()

                        // The notification is keyed by its title text, so repeated checks do not
                        // insert duplicates while the earlier row remains.
                        if (!dbAdapter.checkNotification("DIMS update available")) {

                            dbAdapter.insertNotification(
                                "1",
                                "DIMS new version $versionName Available on playstore!!",
                                0,
                                0,
                                if (prefManager.UPDATE_BAN_IMAGE == "") "notification/dims_update.png" else prefManager.UPDATE_BAN_IMAGE,
                                day,
                                0,
                                "Update Now",
                                "dims://ud?id=market://details?id=com.velnorix.dims",
                                "DIMS update available"
                            )
                        }
                        dbAdapter.close()
                    } else {
                        Log.d("version", "version is upto dated")
                    }

                }
                429 -> retryUpdateInfoData(activity, response.headers().get("retry-after"))
                else -> retryUpdateInfoData(activity, "10")
            }
        }

        override fun onFailure(call: Call<JsonObject>, t: Throwable) {}

    })

}

/**
 * Re-runs UpdateInfoData after the Retry-After seconds, or 10 seconds when absent or unparsable.
 */
fun retryUpdateInfoData(activity: Activity, retryAfterSeconds: String?) {
    Handler(Looper.getMainLooper()).postDelayed({
        UpdateInfoData(activity)
    }, ((retryAfterSeconds?.trim()?.toIntOrNull() ?: 10) * 1000).toLong())
}

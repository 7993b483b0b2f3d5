/*
 * Talks to the premium server about the trial, premium status and device registration, and turns
 * each answer into DPPrefManager flags that the rest of the app reads. PremiumRequest sends every
 * form post: post enqueues and hands the parsed JSON, or null, to a main-thread callback, while
 * postNow blocks and is run from IO coroutines. applyPremiumStatus and applyTrialStatus hold the
 * flag rules, and the activate and check functions only fetch an answer and delegate to them. The
 * rest are dialogs built on showCommonDialog, the logout path through endSession, and the package
 * chosen in the purchase dialog.
 */
package com.velnorix.dimsplus.models

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.velnorix.common.getDeviceUniqueID
import com.velnorix.dims.MainActivity
import com.velnorix.dims.PrefManager
import com.velnorix.dims.R
import com.velnorix.dims.SplashActivity
import com.velnorix.dimsplus.dpactivity.DPHomeActivity
import com.velnorix.dimsplus.utils.DPPrefManager
import com.velnorix.dimsplus.utils.DayDiffByStartEndDate
import com.velnorix.dimsplus.utils.SSLTransactionHelper
import com.velnorix.dimsplus.utils.forWard
import com.velnorix.dimsplus.utils.getCurrentTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Form posts to the premium server (DPPrefManager.DP_BASEURL) with the P-Auth-Token header. The
 * reply is read as a JSON object; anything else, a failed call or a non-2xx status gives null.
 */
internal object PremiumRequest {
    /**
     * One shared client with 100-second timeouts serves both post and postNow.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(100, TimeUnit.SECONDS)
        .readTimeout(100, TimeUnit.SECONDS)
        .writeTimeout(100, TimeUnit.SECONDS)
        .build()

    /**
     * Every map entry becomes a form field, and the base URL is read from preferences on each
     * request.
     */
    private fun request(context: Context, path: String, auth: String, fields: Map<String, String>): Request {
        val body = FormBody.Builder()
        fields.forEach { (key, value) -> body.add(key, value) }
        val base = DPPrefManager(context).DP_BASEURL
        // Trailing slashes are trimmed before one is added, so a base stored with or without a
        // final slash gives exactly one slash before the path.
        return Request.Builder()
            .url(base.trimEnd('/') + "/" + path)
            .header("P-Auth-Token", auth)
            .post(body.build())
            .build()
    }

    /**
     * use closes the response on every path, including the early return. A missing or empty body,
     * an array or a bare value all end in the catch or the null return.
     */
    private fun read(response: Response): JsonObject? = response.use {
        // A non-2xx status returns null without reading the body.
        if (!it.isSuccessful) return null
        try {
            JsonParser.parseString(it.body?.string() ?: "").asJsonObject
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /** Runs in the background; [onResult] runs on the main thread. */
    fun post(
        context: Context,
        path: String,
        auth: String,
        fields: Map<String, String>,
        onResult: (JsonObject?) -> Unit
    ) {
        // Results are posted to the main looper, so onResult may touch views.
        val main = Handler(Looper.getMainLooper())
        // Building the request can throw, for example on a base URL OkHttp cannot parse. The
        // callback still gets null, posted to run later rather than inside the caller's frame.
        val call = try {
            client.newCall(request(context, path, auth, fields))
        } catch (e: Exception) {
            e.printStackTrace()
            main.post { onResult(null) }
            return
        }
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.d("premium", "$path failed -> ${e.message}")
                main.post { onResult(null) }
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is parsed on OkHttp's thread before the hand-off to the main thread.
                val json = read(response)
                main.post { onResult(json) }
            }
        })
    }

    /** Blocking form for callers already off the main thread. */
    fun postNow(context: Context, path: String, auth: String, fields: Map<String, String>): JsonObject? {
        // execute blocks the current thread. Network errors, parse errors and any exception from
        // building the request all come back as null.
        return try {
            read(client.newCall(request(context, path, auth, fields)).execute())
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}

/**
 * A missing key and a JSON null both give empty text; numbers and booleans come back as text, so 1
 * reads as "1" and true as "true".
 */
internal fun JsonObject.text(key: String): String =
    if (has(key) && !get(key).isJsonNull) get(key).asString else ""

/**
 * Both a JSON true and the string "true" pass, since text turns either into "true".
 */
internal fun JsonObject.isSuccess(): Boolean = text("success") == "true"

/**
 * Returns null for a missing key or a value that is not an object, so callers treat both as no
 * answer.
 */
internal fun JsonObject.child(key: String): JsonObject? =
    if (has(key) && get(key).isJsonObject) getAsJsonObject(key) else null

/**
 * A missing user id is sent as empty text.
 */
private fun userId(context: Context): String = PrefManager(context).userId ?: ""

/**
 * Stores the server's premium answer, {"is_active":1,"premium_started_at":..,"premium_ends_at":..,
 * "current_time":..}, with the same rules as the login: premium stays active at 0 remaining days
 * and ends at -1.
 */
internal fun applyPremiumStatus(dp: DPPrefManager, premium: JsonObject) {
    // is_active is compared as text, so 1 and "1" both count as active.
    if (premium.text("is_active") == "1") {
        dp.PREMIUM_ACTIVE_DATE = premium.text("premium_started_at")
        dp.PREMIUM_END_DATE = premium.text("premium_ends_at")
        val expireDays = DayDiffByStartEndDate(premium.text("premium_ends_at"), premium.text("current_time"))
        // The remaining-days text is stored before the dates are checked, so it is updated even
        // when a date came back empty.
        dp.PREMIUM_REMAINING_DAYS = expireDays.toString()
        // The flags change only when both dates are non-empty; with either missing, the dates and
        // count are stored but every flag keeps its old value.
        if (dp.PREMIUM_ACTIVE_DATE.isNotEmpty() && dp.PREMIUM_END_DATE.isNotEmpty()) {
            if (expireDays < 0) {
                // Expiry also marks the trial ended but leaves both READY_TO_USE flags as they
                // were, unlike the lapsed branch below.
                dp.IS_PREMIUM_ACTIVE = false
                dp.IS_PREMIUM_EXPIRED = true
                dp.IS_TRIAL_ACTIVE = false
                dp.IS_TRIAL_EXPIRED = true
            } else {
                // Active premium ends any trial and switches the user to the premium view.
                dp.IS_PREMIUM_ACTIVE = true
                dp.IS_PREMIUM_EXPIRED = false
                dp.IS_TRIAL_ACTIVE = false
                dp.IS_TRIAL_EXPIRED = true
                dp.IS_PREMIUM_READY_TO_USE = true
                dp.IS_CLASSIC_READY_TO_USE = false
            }
        }
    } else if (dp.PREMIUM_ACTIVE_DATE.isNotEmpty() && dp.PREMIUM_END_DATE.isNotEmpty()) {
        dp.IS_PREMIUM_ACTIVE = false
        dp.IS_PREMIUM_EXPIRED = true
        dp.IS_TRIAL_ACTIVE = false
        dp.IS_TRIAL_EXPIRED = true
        dp.IS_PREMIUM_READY_TO_USE = false
        dp.IS_CLASSIC_READY_TO_USE = true
    } else {
        // With an inactive answer and no stored dates, only the two premium flags are cleared; the
        // trial flags are left to applyTrialStatus.
        dp.IS_PREMIUM_ACTIVE = false
        dp.IS_PREMIUM_EXPIRED = false
    }
}

/**
 * Stores the server's trial answer, {"is_active":1,"trial_started_at":..,"trial_ends_at":..,
 * "current_time":..}, with the login's rules: the trial ends once fewer than 1 day remains. A user
 * who has had premium keeps the premium flags.
 */
internal fun applyTrialStatus(dp: DPPrefManager, trial: JsonObject) {
    // Any stored premium start date, even an expired one, returns before a trial field is touched.
    if (dp.PREMIUM_ACTIVE_DATE != "") return
    if (trial.text("is_active") == "1") {
        dp.TRIAL_ACTIVE_DATE = trial.text("trial_started_at")
        dp.TRIAL_END_DATE = trial.text("trial_ends_at")
        // With 1 day remaining the trial stays active, and at 0 or below it ends, whereas premium
        // still holds at 0.
        val remaining = DayDiffByStartEndDate(trial.text("trial_ends_at"), trial.text("current_time"))
        dp.TRIAL_REMAINING_DAYS = remaining.toString()
        // As for premium, the flags change only when both dates are non-empty.
        if (dp.TRIAL_ACTIVE_DATE.isNotEmpty() && dp.TRIAL_END_DATE.isNotEmpty()) {
            if (remaining < 1) {
                // Ending the trial leaves the READY_TO_USE flags untouched.
                dp.IS_TRIAL_ACTIVE = false
                dp.IS_TRIAL_EXPIRED = true
            } else {
                dp.IS_TRIAL_ACTIVE = true
                dp.IS_TRIAL_EXPIRED = false
                dp.IS_PREMIUM_READY_TO_USE = true
                dp.IS_CLASSIC_READY_TO_USE = false
            }
        }
    } else if (dp.TRIAL_ACTIVE_DATE.isNotEmpty() && dp.TRIAL_END_DATE.isNotEmpty()) {
        dp.IS_TRIAL_ACTIVE = false
        dp.IS_TRIAL_EXPIRED = true
    } else {
        // With no trial recorded, both flags are set false.
        dp.IS_TRIAL_ACTIVE = false
        dp.IS_TRIAL_EXPIRED = false
    }
}

/**
 * Asks the server to start the user's trial ("api/premium/trial/activate"). The server decides:
 * its "trial" answer is stored, and [onResult] gets true when the trial is now active, false when
 * the server refused and null when there was no usable answer.
 */
fun activateTrial(context: Context, onResult: (Boolean?) -> Unit) {
    val dp = DPPrefManager(context)
    PremiumRequest.post(
        context, "api/premium/trial/activate", dp.getPAUTH(), mapOf("userid" to userId(context))
    ) { json ->
        if (json == null) {
            onResult(null)
            return@post
        }
        // success must be the text true and the reply must carry a trial object; if either is
        // missing the call counts as a refusal.
        val trial = json.child("trial")
        if (json.isSuccess() && trial != null) {
            applyTrialStatus(dp, trial)
            // The result is the flag as it stands after applyTrialStatus. An active answer with
            // under a day left reports false, and a user with a stored premium date reports the
            // flag unchanged.
            onResult(dp.IS_TRIAL_ACTIVE)
        } else {
            onResult(false)
        }
    }
}

/**
 * Refreshes the premium flags from the server ("api/premium/status"). The arguments other than
 * the context and [pauth] name the caller's screen and lifecycle; the answer is applied only while
 * [lifecycleScope] is alive.
 */
fun checkCurrentPremiumStatus(
    activityName: String,
    lifecycleScope: LifecycleCoroutineScope,
    activity: Activity,
    parentFragment: Fragment,
    context: Context,
    pauth: String
) {
    // The application context is used, so the IO work holds no reference to the activity.
    val appContext = context.applicationContext
    // launch on lifecycleScope is cancelled when the lifecycle is destroyed, and a cancelled
    // coroutine does not resume after withContext, so the answer is dropped.
    lifecycleScope.launch {
        val json = withContext(Dispatchers.IO) {
            PremiumRequest.postNow(appContext, "api/premium/status", pauth, mapOf("userid" to userId(appContext)))
        }
        val premium = json?.child("premium")
        // A null, unsuccessful or premium-less reply changes nothing, so the previous flags stay
        // in force while offline.
        if (json != null && json.isSuccess() && premium != null) {
            applyPremiumStatus(DPPrefManager(appContext), premium)
            Log.d("premium", "$activityName premium status -> ${premium.text("is_active")}")
        }
    }
}

/** Refreshes the trial flags from the server ("api/premium/trial/status"). */
fun checkCurrentTrialStatus(
    activityName: String,
    lifecycleScope: LifecycleCoroutineScope,
    activity: Activity,
    parentFragment: Fragment,
    pauth: String
) {
    // This follows the same flow as the premium check, but reads the trial object and applies it
    // through applyTrialStatus.
    val appContext = activity.applicationContext
    lifecycleScope.launch {
        val json = withContext(Dispatchers.IO) {
            PremiumRequest.postNow(appContext, "api/premium/trial/status", pauth, mapOf("userid" to userId(appContext)))
        }
        val trial = json?.child("trial")
        if (json != null && json.isSuccess() && trial != null) {
            applyTrialStatus(DPPrefManager(appContext), trial)
            Log.d("premium", "$activityName trial status -> ${trial.text("is_active")}")
        }
    }
}

/**
 * Registers this device for the account ("api/premium/device/save"). Once the server accepts it,
 * IS_DEVICE_SAVED and SAVED_DEVICE_ID are stored and [onSaved] runs. A refusal (for example too
 * many devices) is shown with the server's message.
 */
fun saveDevice(activity: Activity, pauth: String, onSaved: () -> Unit) {
    val dp = DPPrefManager(activity)
    // This id is both sent and, on success, stored as SAVED_DEVICE_ID, which checkDevicelist later
    // looks for.
    val deviceId = getDeviceUniqueID(activity)
    // device_name joins Build.MANUFACTURER and Build.MODEL with a space.
    PremiumRequest.post(
        activity, "api/premium/device/save", pauth,
        mapOf("userid" to userId(activity), "device_id" to deviceId, "device_name" to "${Build.MANUFACTURER} ${Build.MODEL}")
    ) { json ->
        if (json == null) return@post
        if (json.isSuccess()) {
            dp.IS_DEVICE_SAVED = true
            dp.SAVED_DEVICE_ID = deviceId
            // Clearing this flag records that the device is listed again.
            dp.IS_LISTED_DEVICE_NEED_TO_REMOVED = false
            onSaved()
        } else if (!activity.isFinishing) {
            showCommonDialog(
                activity, "Device not registered",
                json.text("message").ifEmpty { "This device could not be registered for your account." }, "OK"
            ) {}
        }
    }
}

/**
 * Compares the account's device list ("api/premium/device/list", {"devices":[{"device_id":..}]})
 * with the saved device. When this device is no longer listed, the user is told and logged out.
 */
fun checkDevicelist(activity: Activity) {
    val dp = DPPrefManager(activity)
    PremiumRequest.post(
        activity, "api/premium/device/list", dp.getPAUTH(), mapOf("userid" to userId(activity))
    ) { json ->
        if (json == null || !json.isSuccess() || !json.has("devices") || !json.get("devices").isJsonArray) return@post
        // any stops at the first object whose device_id equals SAVED_DEVICE_ID. Non-object entries
        // are skipped, and an empty array counts as not listed.
        val listed = json.getAsJsonArray("devices").any {
            it.isJsonObject && it.asJsonObject.text("device_id") == dp.SAVED_DEVICE_ID
        }
        // The flag is stored even when the activity is finishing and no dialog appears.
        dp.IS_LISTED_DEVICE_NEED_TO_REMOVED = !listed
        if (!listed && !activity.isFinishing) {
            // The lambda ignores which control was used, so both the button and the close icon
            // lead to endSession.
            showCommonDialog(
                activity, "Device removed",
                "This device has been removed from your account. Please log in again.", "OK"
            ) { endSession(activity) }
        }
    }
}

/** Asks for confirmation, then logs the user out. */
fun logoutUser(activity: Activity) {
    // The view is inflated with a null parent because the AlertDialog supplies the window.
    val view = LayoutInflater.from(activity).inflate(R.layout.delete_popup, null, false)
    val dialog = AlertDialog.Builder(activity).setView(view).create()
    view.findViewById<TextView>(R.id.message).text = "Do you want to log out?"
    // No only closes the dialog; only yes ends the session.
    view.findViewById<TextView>(R.id.no).setOnClickListener { dialog.dismiss() }
    view.findViewById<TextView>(R.id.yes).setOnClickListener {
        dialog.dismiss()
        endSession(activity)
    }
    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    dialog.show()
}

/** Clears the registration and device state and restarts from the splash screen. */
private fun endSession(activity: Activity) {
    val prefManager = PrefManager(activity)
    // Only these registration, logout and device flags are reset; other stored preferences remain.
    prefManager.REGISTER = false
    prefManager.IS_REG_COMPLETE = false
    val dp = DPPrefManager(activity)
    dp.IS_LOGOUT = true
    dp.IS_DEVICE_SAVED = false
    val intent = Intent(activity, SplashActivity::class.java)
    // NEW_TASK with CLEAR_TASK removes every activity of the task, so back cannot return to a
    // screen from the ended session.
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    activity.startActivity(intent)
    activity.finish()
}

/**
 * While a trial runs, reminds the user once a day (TRIAL_POPUP_SHOW_DATE) how many trial days
 * remain and offers premium.
 */
fun trialOpetion(activity: Activity, dpPrefManager: DPPrefManager) {
    // The popup is shown only during a trial, and never to a premium user.
    if (!dpPrefManager.IS_TRIAL_ACTIVE || dpPrefManager.IS_PREMIUM_ACTIVE) return
    val today = getCurrentTime()
    // The stored value is compared with today's getCurrentTime. It is written before showing, so a
    // dismissed popup waits until that value changes.
    if (dpPrefManager.TRIAL_POPUP_SHOW_DATE == today || activity.isFinishing) return
    dpPrefManager.TRIAL_POPUP_SHOW_DATE = today
    // Closing with the icon does nothing; the button opens the premium dialog, whose result is
    // ignored here.
    showCommonDialog(
        activity, "Premium trial",
        "Your trial ends in ${dpPrefManager.TRIAL_REMAINING_DAYS} days. Get premium to keep every feature.",
        "Get Premium"
    ) { getPremium ->
        if (getPremium) SSLTransactionHelper.showPremiumDialog(activity) { _, _ -> }
    }
}

/**
 * The switcher between the homes. On the classic home (MainActivity shows it to verified doctors) it
 * offers the plus home. Elsewhere, for a user who is neither plus nor on the premium view: premium
 * is for doctors with a verified BMDC number, and the user may go to the classic home.
 */
fun dimsPlusSwitcherAlert(activity: Activity) {
    // The check is on the activity's type: MainActivity gets the offer to go to the plus home, and
    // any other activity gets the offer to go to classic.
    if (activity is MainActivity) {
        showCommonDialog(
            activity, "Premium",
            "As a doctor with a verified BMDC registration you can use the premium home.",
            "Go to Premium"
        ) { goPlus ->
            if (goPlus) forWard(activity, DPHomeActivity(), null, true)
        }
        return
    }
    showCommonDialog(
        activity, "Premium",
        "The premium version is available to doctors with a verified BMDC registration.",
        "Go to Classic"
    ) { goClassic ->
        if (goClassic) forWard(activity, MainActivity(), null, true)
    }
}

/** Package chosen in the purchase dialog; kept until the next choice. */
internal object SelectedPackage {
    /**
     * Empty until a setter runs; the values last for the process and are shared by every screen.
     */
    var price: String = ""
    var productID: String = ""
    var productName: String = ""
}

fun setSelectedPrice(price: String) {
    SelectedPackage.price = price
}

fun setSelectedProductID(productID: String) {
    SelectedPackage.productID = productID
}

fun setSelectedProductName(productName: String) {
    SelectedPackage.productName = productName
}

/**
 * A dp_dialog_common dialog: [onResult] gets true for the button and false for the close icon.
 */
internal fun showCommonDialog(
    context: Context,
    title: String,
    body: String,
    button: String,
    onResult: (Boolean) -> Unit
) {
    val dialog = Dialog(context)
    val view = LayoutInflater.from(context).inflate(R.layout.dp_dialog_common, null, false)
    view.findViewById<TextView>(R.id.tv_title).text = title
    view.findViewById<TextView>(R.id.tv_body).text = body
    val tvButton = view.findViewById<TextView>(R.id.tv_Button)
    tvButton.text = button
    // Back presses and outside taps cannot close it, so it closes only through the button or the
    // icon, each reporting to onResult.
    dialog.setCancelable(false)
    dialog.setContentView(view)
    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    tvButton.setOnClickListener {
        dialog.dismiss()
        onResult(true)
    }
    view.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
        dialog.dismiss()
        onResult(false)
    }
    // show can throw when the context's window is gone. The failure is printed, and onResult is
    // then not called.
    try {
        dialog.show()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Toasts need a looper thread; the only caller shown runs in Retrofit's main-thread callback.
 */
internal fun toast(context: Context, message: String) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

/*
 * Holds app-wide helpers for date display, the device id, hiding the keyboard, and start-up or
 * dialog routines that read and write PrefManager and DPPrefManager values. Both network calls run
 * a blocking Retrofit execute() inside a coroutine on Dispatchers.IO and change stored values only
 * after an HTTP 200 reply.
 */
package com.velnorix.common

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import com.velnorix.dims.PrefManager
import com.velnorix.dims.R
import com.velnorix.dims.models.reCheckBMDC
import com.velnorix.dims.retrofit.IS_PREMIUM
import com.velnorix.dims.retrofit.RetrofitClient
import com.velnorix.dimsplus.utils.DPPrefManager
import com.velnorix.refactor_code.core.utils.CPPUtils
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A stored "yyyy-MM-dd" date (a time after the date is ignored) for display, e.g. "05 Mar 2024".
 * Text that does not parse is returned as it is.
 */
fun formatedDate(date: String): String {
    return try {
        // SimpleDateFormat is lenient by default, so an out-of-range date rolls over: "2024-02-30"
        // parses as 1 March and shows as "01 Mar 2024". Building a new formatter on each call
        // means no instance is shared between threads.
        val parsed = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date)
        if (parsed == null) date else SimpleDateFormat("dd MMM yyyy", Locale.US).format(parsed)
    } catch (e: Exception) {
        date
    }
}

/**
 * Both forms would compile to a static formatedDate(String) in this file's class, so the extension
 * gets its own JVM name; Java callers use formatedDateOf.
 */
@JvmName("formatedDateOf")
fun String.formatedDate(): String = formatedDate(this)

/**
 * The device's ANDROID_ID, or "" where the platform gives none.
 */
fun getDeviceUniqueID(context: Context): String {
    return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}

/**
 * Hides the soft keyboard from the focused view, or from the window when nothing has focus.
 */
fun hideKeyboard(activity: Activity) {
    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    val view: View = activity.currentFocus ?: View(activity)
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * The P-Auth token, read from the native library each time.
 */
fun getpauth(): String = CPPUtils.pAuthToken

/**
 * Sends the installed version name to the server once per version. The saved version and the
 * IS_VERSION_SAVE flag are written only after a 200 reply, so a failed send is tried again on the
 * next start.
 */
fun initAppVersionSave(activity: Activity) {
    val prefManager = PrefManager(activity)
    val dpPrefManager = DPPrefManager(activity)
    val version = try {
        // A failure to read the package info, or a null versionName, gives "", and the next check
        // turns that into an early return.
        activity.packageManager.getPackageInfo(activity.packageName, 0).versionName ?: ""
    } catch (e: Exception) {
        ""
    }
    val userId = prefManager.userId
    if (version.isEmpty() || userId.isNullOrEmpty()) return
    // Example: the saved flag is true and the stored version is "5.1" while "5.2" is installed;
    // the versions differ, so the send runs again.
    if (dpPrefManager.IS_VERSION_SAVE && prefManager.aPP_VERSION == version) return

    // execute() blocks, so it runs on the IO dispatcher. The scope is not tied to the activity, so
    // the request can finish after the activity closes.
    CoroutineScope(Dispatchers.IO).launch {
        try {
            val response = RetrofitClient.instance(IS_PREMIUM(prefManager, dpPrefManager))
                .saveVersion(prefManager.PAUTH, userId, version)
                .execute()
            if (response.code() == 200) {
                prefManager.aPP_VERSION = version
                dpPrefManager.IS_VERSION_SAVE = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/**
 * Starts a new popup-count day: once a day has passed since the last reset (or the stored time
 * lies in the future), POPUP_COUNT and the classic side's fulladdCounter go back to 0 and the
 * reset time becomes now.
 */
fun initResetPopupCount(context: Context) {
    val dpPrefManager = DPPrefManager(context)
    val now = System.currentTimeMillis()
    val elapsed = now - dpPrefManager.LAST_POPUP_COUNT_RESET_TIME
    // 24L * 60 * 60 * 1000 is 86,400,000 ms. Example: after a reset at 09:00, a call at 08:59 the
    // next day gives 86,340,000 and resets nothing, while a call at 09:00 resets. A negative
    // elapsed time, when the device clock has moved back, also resets.
    if (elapsed >= 24L * 60 * 60 * 1000 || elapsed < 0) {
        dpPrefManager.POPUP_COUNT = 0
        PrefManager(context).fulladdCounter = 0
        dpPrefManager.LAST_POPUP_COUNT_RESET_TIME = now
    }
}

/**
 * A plain dialog that says the device is offline. onDismiss runs however the dialog is closed.
 */
fun showNoInternetDialog(context: Context, onDismiss: () -> Unit) {
    AlertDialog.Builder(context)
        .setTitle(R.string.no_internet_text)
        .setMessage(R.string.no_internet_connection_message)
        .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
        .setOnDismissListener { onDismiss() }
        .show()
}

/**
 * Switches the user to the premium ("white") version and opens the given premium screen.
 */
fun Activity.navigateToWhiteVersion(activityGoTo: Activity) {
    // This is the same string as SubscriptionUtil.SWITCH_TO_PREMIUM and one of the two values
    // isPremiumViewEnabled accepts. Only activityGoTo's class is used to build the Intent.
    DPPrefManager(this).PREMIUM_VERSION_SWITCH_STATUS = "user_want_to_get_back_to_premium_version"
    startActivity(Intent(this, activityGoTo::class.java))
}

/**
 * Asks for the BMDC registration number and sends it for verification with the stored BMDC type.
 * After the server has taken it, the number is saved and the verification status is fetched
 * again.
 */
fun initBMDCVerification(activity: Activity) {
    val prefManager = PrefManager(activity)
    val input = EditText(activity)
    input.setHint(R.string.bmdc_hint)
    input.setText(prefManager.bmdc ?: "")

    AlertDialog.Builder(activity)
        .setMessage(R.string.bmdc_doctor_message)
        .setView(input)
        .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
        .setPositiveButton(android.R.string.ok) { dialog, _ ->
            val bmdc = input.text.toString().trim()
            val userId = prefManager.userId
            dialog.dismiss()
            // The dialog is closed before these checks, so a blank number or a missing user id
            // ends the flow silently with nothing sent.
            if (bmdc.isEmpty() || userId.isNullOrEmpty()) return@setPositiveButton

            CoroutineScope(Dispatchers.IO).launch {
                val sent = try {
                    RetrofitClient.instance(prefManager.BASE_URL)
                        .updateBmdc(prefManager.PAUTH, userId, bmdc, prefManager.occupationType ?: "")
                        .execute()
                        .code() == 200
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                }
                // The toast and the follow-up check run back on the main thread. The number is
                // stored only when the server answered 200.
                Handler(Looper.getMainLooper()).post {
                    if (sent) {
                        prefManager.bmdc = bmdc
                        reCheckBMDC(activity)
                    } else {
                        Toast.makeText(activity, "Something is wrong, please try later!", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
        .show()
}

/*
 * Shared helpers for screens: moving between activities with slide animations, status bar, toolbar
 * and search view styling, network checks, field checks, toasts, and "yyyy-MM-dd" date handling.
 * getDiff and DayDiffByStartEndDate both read dates through parseDate, and getCurrentTime writes
 * today in the same pattern, so the two sides of a difference always share one format. Several
 * helpers have an extension twin that only forwards to the plain function, so Kotlin callers may
 * write activity.changeBarColor() while Java callers keep the static form.
 */
package com.velnorix.dimsplus.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.text.TextUtils
import android.util.Patterns
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import com.Serial
import com.velnorix.common.showNoInternetDialog
import com.velnorix.dims.PrefManager
import com.velnorix.dims.R
import com.velnorix.dims.db.IdName
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Dates are stored and compared as "yyyy-MM-dd" (see the defaults in DPPrefManager). Parsing reads
 * only that prefix, so a server time such as "2024-05-01 10:00:00" gives its date.
 */
private const val DATE_PATTERN = "yyyy-MM-dd"
/**
 * A Double, so the difference in milliseconds is divided without integer truncation before
 * rounding.
 */
private const val DAY_MILLIS = 24 * 60 * 60 * 1000.0

/**
 * A new formatter is made on every call, so no SimpleDateFormat instance is shared between
 * threads. Unparsable text makes parse throw a ParseException rather than return null.
 */
private fun parseDate(date: String): Date? = SimpleDateFormat(DATE_PATTERN).parse(date)

/**
 * Starts [activityGoTo]'s class with every map entry as a string extra, then finishes [activity]
 * when [isFinish] is true. Only the class of [activityGoTo] is used.
 */
fun forWard(
    activity: Activity,
    activityGoTo: Activity,
    map: Map<out String?, String?>? = null,
    isFinish: Boolean = false
) {
    // Any Activity instance serves as the target because only its runtime class is read.
    val intent = Intent(activity, activityGoTo::class.java)
    map?.forEach { (key, value) -> intent.putExtra(key, value) }
    activity.startActivity(intent)
    // Called right after startActivity so the slide animation applies to this transition.
    activity.overridePendingTransition(R.anim.right_in, R.anim.right_out)
    if (isFinish) activity.finish()
}

/**
 * Going back: with a target, its class is started (with the map as string extras) on top of a
 * cleared stack; with null nothing is started. The caller is finished when [isFinish] is true.
 */
fun backWork(
    activity: Activity,
    activityGoTo: Activity?,
    map: Map<String, String?>? = null,
    isFinish: Boolean = false
) {
    if (activityGoTo != null) {
        val intent = Intent(activity, activityGoTo::class.java)
        // If the target is already in the task, the activities above it are closed and that
        // instance receives the intent in onNewIntent instead of being recreated.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        map?.forEach { (key, value) -> intent.putExtra(key, value) }
        activity.startActivity(intent)
    }
    if (isFinish) activity.finish()
    // Runs after finish, so the left slide also covers the case where nothing was started and the
    // screen only closes.
    activity.overridePendingTransition(R.anim.left_in, R.anim.left_out)
}

/** Status bar in the classic plus colour. */
fun changeBarColor(activity: Activity) {
    val window = activity.window
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.statusBarColor = ContextCompat.getColor(activity, R.color.dp_theme_color)
}

@JvmName("changeBarColorOf")
fun Activity.changeBarColor() = changeBarColor(this)

/** Status bar in the premium colour. */
fun changeBarColorPremium1(activity: Activity) {
    val window = activity.window
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.statusBarColor = ContextCompat.getColor(activity, R.color.dpp_theme_color)
}

/** Hides the title and the status bar. Must run before setContentView. */
fun fullScreen(activity: Activity) {
    // requestWindowFeature throws if the content view has already been set.
    activity.requestWindowFeature(Window.FEATURE_NO_TITLE)
    activity.window.setFlags(
        WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN
    )
}

/** True when a network is connected. */
@Suppress("DEPRECATION")
fun isNetwork(context: Context): Boolean {
    // A missing service or no active network both end as null, and the comparison with true turns
    // that into false.
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    return manager?.activeNetworkInfo?.isConnected == true
}

@JvmName("isNetworkOf")
fun Context.isNetwork(): Boolean = isNetwork(this)

/** Tells the user that there is no connection. */
fun viewNoInternet(activity: Activity) {
    showNoInternetDialog(activity) {}
}

/** Today's date as "yyyy-MM-dd", in the device's time zone. */
fun getCurrentTime(): String = SimpleDateFormat(DATE_PATTERN).format(Calendar.getInstance().time)

/** A stored "yyyy-MM-dd" date for display, e.g. "12 May 2026". Unparsable text is returned as is. */
fun getSyncDate(date: String?): String {
    return try {
        // A null date fails on the !! and lands in the catch, giving "". The month name follows
        // the device locale.
        SimpleDateFormat("dd MMM yyyy").format(parseDate(date!!)!!)
    } catch (e: Exception) {
        date ?: ""
    }
}

/** A serial made from the current time, as used for new prescriptions. */
fun getTimeSerial(): String = Serial().getSerial()

/**
 * Whole days from [date] until today: a date two days ago gives 2, a future date a negative
 * number. Unparsable text gives 0.
 */
fun getDiff(date: String): Int = DayDiffByStartEndDate(getCurrentTime(), date)

/**
 * Whole days from [endDate] to [startDate]: ("2024-05-10", "2024-05-01") gives 9, and a
 * [startDate] before [endDate] gives a negative number. Unparsable text gives 0.
 */
fun DayDiffByStartEndDate(startDate: String, endDate: String): Int {
    return try {
        val start = parseDate(startDate)!!.time
        val end = parseDate(endDate)!!.time
        // Dividing and then rounding absorbs days that are 23 or 25 hours long at a
        // daylight-saving change: 23 hours gives 0.958, which rounds to 1 day.
        Math.round((start - end) / DAY_MILLIS).toInt()
    } catch (e: Exception) {
        // Any parse failure or null parse result ends here and counts as no difference.
        e.printStackTrace()
        0
    }
}

/** The user's profile as the JSON text sent with analytics events. */
fun getUserDetails(prefManager: PrefManager): String {
    // Values are inserted without escaping, and a null preference is written as the text null
    // inside the quotes.
    return "{\"name\":\"" + prefManager.name + "\",\"speciality\":\"" + prefManager.specialty +
            "\",\"occupation\":\"" + prefManager.occupation + "\",\"email\":\"" + prefManager.email +
            "\",\"phone\":\"" + prefManager.phone + "\",\"thana\":\"" + prefManager.THANA_NAME +
            "\",\"district\":\"" + prefManager.DISTRICT_NAME + "\"}"
}

/** Toolbar colour of the classic plus screens. */
fun setToolBarColor(context: Context): Int = ContextCompat.getColor(context, R.color.dp_theme_color)

@JvmName("setToolBarColorOf")
fun Context.setToolBarColor(): Int = setToolBarColor(this)

/** Toolbar title colour of the classic plus screens. */
fun setToolBarTextColor(context: Context): Int = ContextCompat.getColor(context, R.color.white)

@JvmName("setToolBarTextColorOf")
fun Context.setToolBarTextColor(): Int = setToolBarTextColor(this)

/** Lets the search view take the full width of its parent. */
fun searchViewMaxWidth(searchView: SearchView) {
    // The search view caps its expanded width by default, and Int.MAX_VALUE removes that cap.
    searchView.maxWidth = Int.MAX_VALUE
}

@JvmName("searchViewMaxWidthOf")
fun SearchView.searchViewMaxWidth() = searchViewMaxWidth(this)

/** True when the field is empty or blank. */
fun checkEditText(editText: EditText): Boolean = TextUtils.isEmpty(editText.text.toString().trim())

/** True when the field holds a well-formed email address. */
fun emailChecker(editText: EditText): Boolean =
    Patterns.EMAIL_ADDRESS.matcher(editText.text.toString().trim()).matches()

/** Number of characters in the field, surrounding blanks not counted. */
fun length(editText: EditText): Int = editText.text.toString().trim().length

/** True when [value] is not one of the names in [list]. */
fun needToStore(list: ArrayList<IdName>, value: String): Boolean = list.none { it.name == value }

/**
 * Shows [message] for [duration], which is Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
 */
fun showToast(context: Context, message: String, duration: Int) {
    Toast.makeText(context, message, duration).show()
}

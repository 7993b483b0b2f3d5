package com.velnorix.dims.models

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.android.material.navigation.NavigationView
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.velnorix.dims.HomeFragment
import com.velnorix.dims.MainActivity
import com.velnorix.dims.PrefManager
import com.velnorix.dims.R
import com.velnorix.dims.ServiceForAutoSync
import com.velnorix.dims.StoreFragment
import com.velnorix.dims.db.NotificationDatabaseAdapter
import com.velnorix.dims.fragment.FavoriteDrugFragment
import com.velnorix.dims.notification_utils.NotificationFragment
import com.velnorix.dimsplus.utils.DPPrefManager
import com.velnorix.dimsplus.utils.getCurrentTime
import com.velnorix.dimsplus.utils.isNetwork
import com.velnorix.refactor_code.core.utils.helperfunction.RemoteConfig

/**
 * The home's four bottom-bar pages: 1 home tiles, 2 favourites, 3 store, 4 notifications. The page shown is kept
 * in PrefManager.homePageNo, once its fragment is built, which MainActivity reads to restore it.
 */
fun setFragment(activity: Activity, mainActivity: MainActivity, page: Int) {
    val fragment: Fragment = when (page) {
        2 -> FavoriteDrugFragment()
        3 -> StoreFragment()
        4 -> NotificationFragment()
        else -> HomeFragment()
    }
    PrefManager(activity).homePageNo = page
    mainActivity.supportFragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commitAllowingStateLoss()
}

/** The drawer header shows who is logged in; the items themselves are handled by MainActivity. */
fun initDrawerMenu(activity: Activity, mainActivity: MainActivity) {
    val prefManager = PrefManager(activity)
    val header = mainActivity.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0) ?: return
    header.findViewById<TextView>(R.id.tv_user_name)?.text = prefManager.name
    header.findViewById<TextView>(R.id.tv_user_profession)?.text = prefManager.occupation
}

/** The sync line: the date of the last finished sync, and the spinning icon while a sync runs. */
fun syncShow(activity: Activity) {
    val prefManager = PrefManager(activity)
    activity.findViewById<TextView>(R.id.txSync).text =
        activity.getString(R.string.last_sync, prefManager.getLAST_SYNC_DATE())
    val icon = activity.findViewById<TextView>(R.id.txSync2)
    if (prefManager.isSyncRunningStatus()) icon.startAnimation(rotateAnimation_New(activity)) else icon.clearAnimation()
}

/** A tap on the sync line starts the catalogue sync, unless one is running or there is no network. */
fun syncButtonListener(activity: Activity) {
    val prefManager = PrefManager(activity)
    when {
        prefManager.isSyncRunningStatus() -> Toast.makeText(activity, R.string.sync_running, Toast.LENGTH_SHORT).show()
        !isNetwork(activity) -> Toast.makeText(activity, R.string.no_internet_text, Toast.LENGTH_SHORT).show()
        else -> {
            prefManager.setSyncButtonPress(true)
            activity.startService(Intent(activity, ServiceForAutoSync::class.java))
            activity.findViewById<TextView>(R.id.txSync).visibility = View.GONE
            activity.findViewById<TextView>(R.id.txSync2).visibility = View.VISIBLE
            activity.findViewById<TextView>(R.id.txSync2).startAnimation(rotateAnimation_New(activity))
        }
    }
}

fun getNotificationCount(activity: Activity): Int {
    val db = NotificationDatabaseAdapter(activity)
    db.open()
    val count = db.unreadMessageCount
    db.close()
    return count
}

/** Asks the user's organization once; "Later" asks again after the waiting days MainActivity counts from ASK_DATE. */
fun showQuestionOne(activity: Activity, mainActivity: MainActivity) {
    val prefManager = PrefManager(activity)
    showQuestion(activity, R.layout.question_layout_one) { view ->
        val answer = view.findViewById<EditText>(R.id.et_Organization).text.toString().trim()
        if (answer.isEmpty()) return@showQuestion false
        prefManager.organization = answer
        Firebase.analytics.setUserProperty("organization", answer)
        true
    }
}

/** Asks a student's college, session and registration number once. */
fun showQuestionTwo(activity: Activity) {
    val prefManager = PrefManager(activity)
    showQuestion(activity, R.layout.question_layout_two) { view ->
        val college = view.findViewById<EditText>(R.id.medical_college_name).text.toString().trim()
        val session = view.findViewById<EditText>(R.id.student_session).text.toString().trim()
        val registration = view.findViewById<EditText>(R.id.registration_no).text.toString().trim()
        if (college.isEmpty() || session.isEmpty()) return@showQuestion false
        prefManager.STUDENT_COLLEGE_NAME = college
        prefManager.STUDENT_SESSION = session
        prefManager.STUDENT_REG = registration
        true
    }
}

private fun showQuestion(activity: Activity, layout: Int, save: (View) -> Boolean) {
    val prefManager = PrefManager(activity)
    val view = LayoutInflater.from(activity).inflate(layout, null, false)
    val dialog = AlertDialog.Builder(activity).setView(view).setCancelable(false).create()
    view.findViewById<Button>(R.id.btnSave).setOnClickListener {
        if (save(view)) {
            prefManager.IS_QUESTION_ANSWERED = true
            dialog.dismiss()
        }
    }
    view.findViewById<Button>(R.id.btnNo).setOnClickListener {
        prefManager.ASK_DATE = getCurrentTime()
        dialog.dismiss()
    }
    dialog.show()
}

fun showBmdcSuccessPopup(activity: Activity, verified: Boolean) {
    val view = LayoutInflater.from(activity).inflate(R.layout.bmdc_successfully_verified, null, false)
    view.findViewById<TextView>(R.id.message).setText(
        if (verified) R.string.bmdc_verified_message else R.string.bmdc_unverified_message
    )
    val dialog = AlertDialog.Builder(activity).setView(view).create()
    view.findViewById<Button>(R.id.ok_button).setOnClickListener { dialog.dismiss() }
    dialog.show()
}

fun dimsPlusSwitcherAlert(activity: Activity) = com.velnorix.dimsplus.models.dimsPlusSwitcherAlert(activity)

fun initFirebaseRemoteConfig(activity: Activity) =
    RemoteConfig.initFirebaseRemoteConfig(PrefManager(activity), DPPrefManager(activity))

/** Tells analytics which test group the user is in while a test is on. */
fun onTestFirebase(activity: Activity) {
    val prefManager = PrefManager(activity)
    if (prefManager.oN_TEST_STATUS) {
        Firebase.analytics.setUserProperty("on_test", prefManager.oN_TEST.toString())
    }
}

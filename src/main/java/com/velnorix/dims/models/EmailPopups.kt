package com.velnorix.dims.models

import android.app.Activity
import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import com.github.ybq.android.spinkit.SpinKitView
import com.velnorix.dims.R

/** The e-mail address is verified: one confirmation. */
fun emailVerifyMessagePopUpShow(activity: Activity) {
    val view = LayoutInflater.from(activity).inflate(R.layout.bmdc_successfully_verified, null, false)
    view.findViewById<android.widget.TextView>(R.id.message).setText(R.string.email_verified_message)
    val dialog = AlertDialog.Builder(activity).setView(view).create()
    view.findViewById<Button>(R.id.ok_button).setOnClickListener { dialog.dismiss() }
    dialog.show()
}

/** The e-mail address is not verified yet: "Confirm" checks it again with the server (reCheckEmail). */
fun emailPopUpAlert(activity: Activity) {
    val view = LayoutInflater.from(activity).inflate(R.layout.confirm_email_popup, null, false)
    val dialog = AlertDialog.Builder(activity).setView(view).create()
    view.findViewById<Button>(R.id.confirm).setOnClickListener {
        it.visibility = View.GONE
        view.findViewById<SpinKitView>(R.id.spin_kit).visibility = View.VISIBLE
        reCheckEmail(activity, view, dialog, false)
    }
    dialog.show()
}

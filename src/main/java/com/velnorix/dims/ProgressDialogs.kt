/*
 * One helper any Activity can call; a layout without R.id.progress is left unchanged.
 */
package com.velnorix.dims

import android.app.Activity
import android.view.View

/** Hides the screen's progress view (R.id.progress) once a background request has answered. */
fun stopProgressDialog(activity: Activity) {
    activity.findViewById<View>(R.id.progress)?.visibility = View.GONE
}

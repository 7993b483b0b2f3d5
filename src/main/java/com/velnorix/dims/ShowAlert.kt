/*
 * Building a ShowAlert shows the dialog at once; the newest dialog's button and window are then
 * read from the companion, which holds one pair shared by every instance. successButtonView and
 * messageDialog are lateinit, so reading them before any ShowAlert has been built throws.
 */
package com.velnorix.dims

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import com.muslimit.boom_boom_alert.BoomBoomAlert

/**
 * The app's message dialog for callers that hand over their Activity: it is BoomBoomAlert's dialog, and its
 * success button and dialog are kept here for the caller's listener.
 */
class ShowAlert(
    context: Context, type: Int, title: String, message: String, successText: String, cancelText: String,
    from: String, activity: Activity
) {
    init {
        BoomBoomAlert(activity).customAlert(type, title, message, successText, cancelText, from)
        // Copied right after customAlert so they refer to the dialog just built.
        successButtonView = BoomBoomAlert.successButton
        messageDialog = BoomBoomAlert.messageDialog
    }

    companion object {
        const val TYPE_SUCCESS = 1
        const val TYPE_FAILURE = BoomBoomAlert.TYPE_FAILURE
        const val TYPE_INTERNET_FAIL = BoomBoomAlert.TYPE_ALERT
        lateinit var successButtonView: View
        lateinit var messageDialog: Dialog
    }
}

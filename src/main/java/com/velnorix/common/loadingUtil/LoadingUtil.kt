/*
 * Shows and hides one blocking loading dialog per instance, keeping it in a field so the hide call
 * reaches the dialog the show call made.
 */
package com.velnorix.common.loadingUtil

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import com.velnorix.dims.R

/**
 * A modal, non-cancelable loading dialog that shows the content_loading_bar layout.
 */
class LoadingUtil(private val context: Context) {

    private var dialog: Dialog? = null

    fun showContentLoadingDialog() {
        // A second show while one is visible is ignored, so dialogs never stack.
        if (dialog?.isShowing == true) return
        val d = Dialog(context)
        d.setContentView(LayoutInflater.from(context).inflate(R.layout.content_loading_bar, null, false))
        d.setCancelable(false)
        d.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        d.show()
        dialog = d
    }

    fun dismissContentLoadingDialog() {
        // Any exception from dismiss is printed and swallowed; the field is cleared regardless, so
        // the next show builds a fresh dialog.
        try {
            dialog?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        dialog = null
    }
}

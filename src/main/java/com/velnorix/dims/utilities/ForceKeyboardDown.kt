/*
 * Hides the soft keyboard for a whole activity in one call.
 */
package com.velnorix.dims.utilities

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object ForceKeyboardDown {
    /** Closes the soft keyboard of the activity, whichever view holds the focus. */
    fun keyDown(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // With nothing focused a new View stands in, so no null check is needed on the view.
        val view = activity.currentFocus ?: View(activity)
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}

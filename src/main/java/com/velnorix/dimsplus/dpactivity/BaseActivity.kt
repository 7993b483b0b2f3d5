/*
 * Shares the running-flag preference key through its companion; the class adds no state or
 * lifecycle code of its own.
 */
package com.velnorix.dimsplus.dpactivity

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the brand details screen (its Hilt entry point extends this). IS_ACTIVITY_RUN is the
 * "MIMS" preference key of the details screen's running flag.
 */
open class BaseActivity : AppCompatActivity() {
    companion object {
        const val IS_ACTIVITY_RUN = "is_activity_run"
    }
}

package com.velnorix.common

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import androidx.core.content.ContextCompat
import com.velnorix.dims.PrefManager
import com.velnorix.dims.R

object Utils {

    private const val PATIENT_AID_PACKAGE = "com.talrira.patientaid"

    /**
     * Runs once per install: moves the herbal generic sync date back so that the next sync fetches
     * the whole herbal generic table again from its first page.
     */
    fun initHerbalGenericHardReset(context: Context) {
        val prefManager = PrefManager(context)
        if (!prefManager.iS_HERBAL_GENERIC_HARDRESET) {
            prefManager.hERBAL_GENERIC_DATE = "2000-01-01"
            prefManager.hERBAL_GENERIC_PAGE = 1
            prefManager.iS_HERBAL_GENERIC_HARDRESET = true
        }
    }

    /**
     * Opens the store page of the patient app, in the store app when there is one and in the
     * browser otherwise.
     */
    fun goToPaPlayStore(context: Context) {
        val flags = Intent.FLAG_ACTIVITY_NEW_TASK
        try {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$PATIENT_AID_PACKAGE")).addFlags(flags)
            )
        } catch (e: ActivityNotFoundException) {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$PATIENT_AID_PACKAGE")
                ).addFlags(flags)
            )
        }
    }

    /** Bottom navigation text on the dark bars: white when checked, dimmed white otherwise. */
    fun getColorList(): ColorStateList = ColorStateList(
        arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()),
        intArrayOf(Color.WHITE, Color.argb(0xB3, 0xFF, 0xFF, 0xFF))
    )

    /** Bottom navigation icons of the classic plus theme. */
    fun getPlusColorList(context: Context): ColorStateList = ColorStateList(
        arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()),
        intArrayOf(
            ContextCompat.getColor(context, R.color.dp_active_text_color),
            ContextCompat.getColor(context, R.color.dp_inactive_text_color)
        )
    )

    /** Tint of premium components such as the floating buttons: darker while pressed. */
    fun getComponentColorList(context: Context): ColorStateList = ColorStateList(
        arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf()),
        intArrayOf(
            ContextCompat.getColor(context, R.color.dpp_theme_color_component_dark),
            ContextCompat.getColor(context, R.color.dpp_theme_color_component)
        )
    )
}

/*
 * Turns a list of brand drugs into a row of checkable chips inside the activity's chip group, or
 * hides the chip layout when there is only one brand or none. The scroll view's height grows with
 * the chip count up to a fixed cap, and the chip whose brand matches brand_id_chip starts checked
 * and is stored as the activity's selectedChip.
 */
package com.velnorix.dimsplus.dpactivity

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.appcompat.view.ContextThemeWrapper
import com.google.android.material.chip.Chip
import com.velnorix.dims.R
import com.velnorix.dims.db.Drugs

suspend fun showChipDrugs(chipDrugs: List<Drugs>, activity: DPBrandDetailsActivity) {
    // Chips are only shown when there is more than one brand to choose from
    if (chipDrugs.isNotEmpty() && chipDrugs.size != 1) {
        activity.chipLayout?.visibility = View.VISIBLE
        val scrollView = activity.findViewById<View>(R.id.hsv) as ScrollView
        val lp = scrollView.layoutParams
        // Up to three chips keep their natural height; from four on, for example five brands, the
        // scroll view is capped at default_scroll_view_height.
        lp.height = if (chipDrugs.size < 4) {
            ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            activity.resources.getDimensionPixelSize(
                R.dimen.default_scroll_view_height
            )
        }
        scrollView.layoutParams = lp
        // Clearing first stops chips from an earlier call from piling up next to the new ones.
        activity.chipGroup?.removeAllViews()
        for (drugs in chipDrugs) {
            Log.d("chip", "List -> $drugs")
            val chip = Chip(ContextThemeWrapper(activity, R.style.Theme_MaterialComponents_Light))
            chip.textSize = 12f
            // The chip id is the brand id, so a checked chip names its brand; brand_id must be
            // non-null here or the !! throws.
            chip.id = drugs.brand_id!!.toInt()
            chip.text = drugs.strength + " | " + drugs.form
            chip.setCheckable(true)
            // Only the brand matching brand_id_chip starts checked and becomes
            // selectedChip.
            if (drugs.brand_id!!.toInt() == activity.brand_id_chip) {
                chip.setChecked(true)
                activity.selectedChip = chip
            }
            activity.chipGroup?.addView(chip)
        }
    } else {
        activity.chipLayout?.visibility = View.GONE
    }
}

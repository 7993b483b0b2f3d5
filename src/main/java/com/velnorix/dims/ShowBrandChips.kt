/*
 * Builds one checkable chip per strength and form of the current drug. Each chip's view id holds
 * its brand_id, which the chip lookup later reads back.
 */
package com.velnorix.dims

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.appcompat.view.ContextThemeWrapper
import com.google.android.material.chip.Chip
import com.velnorix.dims.db.Drugs

fun DrugDetails.showBrandChips(brandDetails: List<Drugs>) {
        // Chips are only shown when there is more than one strength/form to switch between
        if (brandDetails.isNotEmpty() && brandDetails.size != 1) {
            chipLayout?.visibility = View.VISIBLE
            val sv = findViewById<ScrollView>(R.id.hsv)
            val params = sv.layoutParams
            // With 3 brands the scroll view wraps its content; with 4 or more it uses the fixed
            // default height and scrolls.
            params.height = if (brandDetails.size < 4) {
                ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                resources.getDimensionPixelSize(R.dimen.default_scroll_view_height)
            }
            sv.layoutParams = params
            // Clearing the group first means repeated calls do not stack duplicate chips.
            chipGroup?.removeAllViews()
            for (dd in brandDetails) {
                Log.d("chip", "List -> $dd")
                val chip = Chip(ContextThemeWrapper(this, R.style.Theme_MaterialComponents_Light))
                chip.textSize = 12f
                chip.height = 80
                // brand_id must be non-null and numeric, or this line throws.
                chip.id = dd.brand_id!!.toInt()
                chip.text = dd.strength + " | " + dd.form
                chip.isCheckable = true
                Log.d("chip", "List -> " + dd.brand_id!!.toInt() + " == " + brand_id!!.toInt())
                // The chip whose brand matches the drug currently shown starts checked.
                if (dd.brand_id!!.toInt() == brand_id!!.toInt()) {
                    chip.isChecked = true
                }
                chipGroup?.addView(chip)
                selectedChip = chip
            }
        } else {
            chipLayout?.visibility = View.GONE
        }
    }

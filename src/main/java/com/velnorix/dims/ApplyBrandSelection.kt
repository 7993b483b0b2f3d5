/*
 * Handles a tap on a brand chip by taking the first matching drug, logging the strength switch,
 * moving the selected chip to the tapped one, and refreshing the screen from the new intent
 * extras. An empty result list changes nothing.
 */
package com.velnorix.dims

import android.os.Bundle
import android.util.Log
import com.google.android.material.chip.Chip
import com.velnorix.dims.db.Drugs
import com.velnorix.dims.globalsection.AnalyticsFirebase

fun DrugDetails.applyBrandSelection(brandDetails: List<Drugs>, chip: Chip) {
        // Only the first row is used, so if several rows match, the rest are ignored.
        if (brandDetails.isNotEmpty()) {
            val bundle = Bundle()
            bundle.putString("searchKey", searchKey)
            bundle.putString("value", "r-brand")
            bundle.putString("brand_id", brandDetails[0].brand_id)
            bundle.putString("generic_id", brandDetails[0].generic_id)
            bundle.putString("company_id", brandDetails[0].company_id)
            bundle.putString("brand_name", brandDetails[0].brand_name)
            bundle.putString("company_name", brandDetails[0].company_name)
            bundle.putString("generic_name", brandDetails[0].generic_name)
            bundle.putString("packsize", brandDetails[0].packsize)
            bundle.putString("price", brandDetails[0].price)
            bundle.putString("form", brandDetails[0].form)
            bundle.putString("strength", brandDetails[0].strength)
            bundle.putString("searchtype", "brand")
            bundle.putString("pi", "search")
            // The last argument is read before selectedChip is reassigned, so it logs the text of
            // the chip being switched away from.
            AnalyticsFirebase.logStrengthSwitch(
                this,
                prefManager,
                brandDetails[0].brand_name,
                brandDetails[0].generic_name,
                brandDetails[0].company_name,
                brandDetails[0].form,
                brandDetails[0].strength,
                selectedChip?.text.toString()
            )
            Log.d("chip", "Chip text -> " + selectedChip?.text)
            // Re-enables the previous chip and disables the tapped one, so tapping the
            // already-selected chip does not reload it.
            selectedChip?.isClickable = true
            chip.isClickable = false
            selectedChip = chip
            // The extras are placed on the activity's intent before UpdateUI runs.
            intent.putExtras(bundle)
            UpdateUI()
        }
    }

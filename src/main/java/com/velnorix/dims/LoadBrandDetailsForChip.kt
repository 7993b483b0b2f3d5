/*
 * Runs the chip's drug lookup on the IO dispatcher, then applies the result on the main thread
 * inside the activity's lifecycleScope.
 */
package com.velnorix.dims

import androidx.lifecycle.lifecycleScope
import com.google.android.material.chip.Chip
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun DrugDetails.loadBrandDetailsForChip(chip: Chip) {

        lifecycleScope.launch {
            val brandDetails = withContext(Dispatchers.IO) { loadDrugsByChip(chip) }
            withContext(Dispatchers.Main) { applyBrandSelection(brandDetails, chip) }
        }
    }

/*
 * Opens the database and queries drugs by brand, using the chip's view id as the brand id.
 */
package com.velnorix.dims

import com.google.android.material.chip.Chip
import com.velnorix.dims.db.Drugs

fun DrugDetails.loadDrugsByChip(chip: Chip): List<Drugs> {
        dbAdapter.open()
        return dbAdapter.getDrugsByBrand(chip.id.toString())
    }

package com.velnorix.dimsplus.dpactivity

import com.velnorix.dims.db.Drugs
import kotlin.jvm.internal.Ref

/**
 * If either id is null or the query throws, chipBrands keeps whatever value it already held.
 */
suspend fun DPBrandDetailsActivity.loadChipBrands(chipBrands: Ref.ObjectRef<List<Drugs?>>) {
    dbAdapter.open()
    if (company_id != null && generic_id != null) {
        try {
            chipBrands.element = dbAdapter.getAllAvailableBrands(
                company_id!!,
                generic_id!!
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}

package com.velnorix.dimsplus.dpactivity

import com.velnorix.dims.db.Drugs

/**
 * Adds the brands of the same company and generic to chipDrugs. If either id is null or the
 * query throws, chipDrugs keeps whatever it already held.
 */
suspend fun loadChipDrugs(activity: DPBrandDetailsActivity, chipDrugs: MutableList<Drugs>) {
    activity.dbAdapter.open()
    if (activity.company_id != null && activity.generic_id != null) {
        try {
            chipDrugs.addAll(
                activity.dbAdapter.getAllAvailableBrands(
                    activity.company_id!!,
                    activity.generic_id!!
                )
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}

package com.velnorix.dimsplus.dpactivity

import com.velnorix.dims.db.Generic

internal fun loadGenerics(lists: ArrayList<Generic>, activity: DPSearchActivity, value: String) =
    try {
        // The list is cleared first, so a failed query leaves it empty rather than stale.
        lists.clear()
        lists.addAll(activity.dbAdapter.SearchDrugsByGeneric(value))
    } catch (e: Exception) {
        e.printStackTrace()
    }

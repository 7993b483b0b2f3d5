/*
 * Replaces the list contents with the database's brand matches for the search value; if the query
 * throws, the stack trace is printed and the list is left empty.
 */
package com.velnorix.dimsplus.dpactivity

import com.velnorix.dimsplus.dpdatabase.DPBrandList

internal fun loadBrands(lists: ArrayList<DPBrandList>, activity: DPSearchActivity, value: String) =
    try {
        lists.clear()
        lists.addAll(activity.dbAdapter.DP_SearchDrugsAndHerbalByBrand(value))
    } catch (e: Exception) {
        e.printStackTrace()
    }

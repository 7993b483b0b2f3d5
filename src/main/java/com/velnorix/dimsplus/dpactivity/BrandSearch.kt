/*
 * Runs a brand search in two phases: loadBrands fills the shared list on the IO dispatcher, then
 * showBrands binds that list on the main thread.
 */
package com.velnorix.dimsplus.dpactivity

import com.velnorix.dimsplus.dpdatabase.DPBrandList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun searchBrandsByKey(lists: ArrayList<DPBrandList>, activity: DPSearchActivity, value: String) {
    withContext(Dispatchers.IO) { loadBrands(lists, activity, value) }
    withContext(Dispatchers.Main) { showBrands(lists, activity, value) }
}

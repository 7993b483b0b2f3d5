/*
 * Loads all herbal records on the IO dispatcher, then binds them to the list on the main thread.
 */
package com.velnorix.dimsplus.dpactivity

import com.velnorix.dims.db.HerbalValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun searchAllHerbals(lists: ArrayList<HerbalValue>, activity: DPSearchActivity) {
    withContext(Dispatchers.IO) { loadHerbals(lists, activity) }
    withContext(Dispatchers.Main) { showHerbals(lists, activity) }
}

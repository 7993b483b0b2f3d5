/*
 * Runs the herbal key search in two steps: HerbalsByKeyLoad fills the list on the IO dispatcher,
 * and only after that returns does HerbalsByKeyShow display it on the main thread.
 */
package com.velnorix.dimsplus.dpactivity

import com.velnorix.dims.db.HerbalValue

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DPSearchActivity.searchHerbalsByKey(lists: ArrayList<HerbalValue>, activity: DPSearchActivity, query: String) {
    withContext(Dispatchers.IO) {
        HerbalsByKeyLoad.loadHerbalsByKey(lists, activity, query)
    }
    withContext(Dispatchers.Main) {
        HerbalsByKeyShow.showHerbalsByKey(activity, lists, query)
    }
}

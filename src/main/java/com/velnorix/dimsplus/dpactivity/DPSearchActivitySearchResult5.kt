package com.velnorix.dimsplus.dpactivity

import com.velnorix.dims.db.HerbalValue

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DPSearchActivity.searchResult5(lists: ArrayList<HerbalValue>, activity: DPSearchActivity, query: String) {
    withContext(Dispatchers.IO) {
        DPSearchActivitySearchResult51.searchResult51(lists, activity, query)
    }
    withContext(Dispatchers.Main) {
        DPSearchActivitySearchResult52.searchResult52(activity, lists, query)
    }
}

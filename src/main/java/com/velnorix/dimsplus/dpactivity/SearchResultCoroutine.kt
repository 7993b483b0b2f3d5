/*
 * Searches generics by value. The activity's database adapter is queried on the IO dispatcher,
 * then on the main dispatcher the items list is bound to a DPGenericAdapter over the same lists,
 * and setupView is called.
 */
package com.velnorix.dimsplus.dpactivity

import androidx.recyclerview.widget.RecyclerView
import com.velnorix.dims.R
import com.velnorix.dims.db.Generic
import com.velnorix.dimsplus.dpadapter.DPGenericAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun searchGenericsByKey(
    lists: ArrayList<Generic>,
    activity: DPSearchActivity,
    value: String,
) {
    withContext(Dispatchers.IO) {
        loadGenerics(lists, activity, value)
    }
    // Reached only after loading returns, so the adapter is built over the filled list.
    withContext(Dispatchers.Main) {
        val searchResultRecyclerView: RecyclerView = activity.findViewById(R.id.items)
        val dpGenericAdapter = DPGenericAdapter(
            activity, lists, value,
        )
        searchResultRecyclerView.adapter = dpGenericAdapter
        activity.setupView()
    }
}

private fun loadGenerics(lists: ArrayList<Generic>, activity: DPSearchActivity, value: String) {
    try {
        lists.clear()
        lists.addAll(activity.dbAdapter.SearchEverything(value))
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

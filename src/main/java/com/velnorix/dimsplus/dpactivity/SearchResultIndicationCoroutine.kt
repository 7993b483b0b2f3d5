/*
 * Searches by indication. The query fills lists in place on the IO dispatcher, then on the main
 * dispatcher the items list gets a DPIndicationAdapter over it and setupView runs.
 */
package com.velnorix.dimsplus.dpactivity

import androidx.recyclerview.widget.RecyclerView
import com.talrira.dimsredesign.adapters.DPIndicationAdapter
import com.velnorix.dims.R
import com.velnorix.dims.db.Indication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun searchIndicationsByKey(
    lists: ArrayList<Indication>,
    activity: DPSearchActivity, value : String
) {
    withContext(Dispatchers.IO) {
        try {
            // Cleared before the query, so a failed query leaves the list empty and an empty
            // adapter is still bound.
            lists.clear()
            lists.addAll(activity.dbAdapter.SearchDrugsByIndication(value))

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    withContext(Dispatchers.Main){
        val searchResultRecyclerView: RecyclerView = activity.findViewById(R.id.items)
        val indicationAdapter = DPIndicationAdapter(
            activity, lists, value
        )
        searchResultRecyclerView.adapter = indicationAdapter
        activity.setupView()
    }

}

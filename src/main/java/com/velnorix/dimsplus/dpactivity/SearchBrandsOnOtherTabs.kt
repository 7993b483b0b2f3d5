/*
 * Runs a brand search for DPSearchActivity in two steps. First the database lookup fills the
 * caller's list on the IO dispatcher. Then, on the main thread, that list is bound to the items
 * RecyclerView through a new DPBrandAdapter and setupView is called. The short array below is
 * decoded into the adapter's third argument.
 */
package com.velnorix.dimsplus.dpactivity

import androidx.recyclerview.widget.RecyclerView

import com.velnorix.dims.R
import com.velnorix.dimsplus.dpadapter.DPBrandAdapter
import com.velnorix.dimsplus.dpdatabase.DPBrandList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Five shorts, all read by the single decodeSearchText call below.
 */
private val searchEncodedText = shortArrayOf(
    24783.toShort(),
    24799.toShort(),
    24780.toShort(),
    24771.toShort(),
    24777.toShort()
)

// Decodes an XOR-obfuscated string from searchEncodedText.
private fun decodeSearchText(start: Int, end: Int, key: Int): String {
    // Each short XORed with key yields one char. The end index is exclusive, so the result has end
    // - start chars.
    return buildString(end - start) {
        for (i in start until end) {
            append((searchEncodedText[i].toInt() xor key).toChar())
        }
    }
}

/**
 * The body reads only the activity parameter, not the receiver, although both are a
 * DPSearchActivity.
 */
suspend fun DPSearchActivity.searchBrandsOnOtherTabs(lists: ArrayList<DPBrandList>, activity: DPSearchActivity, query: String) {
    withContext(Dispatchers.IO) {
        try {
            // Clearing first drops the previous query's results. If the lookup throws, the list
            // stays empty and the adapter below is still built from it.
            lists.clear()
            lists.addAll(activity.dbAdapter.DP_SearchDrugsAndHerbalByBrand(query))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // This runs only after the IO block returns, so the adapter sees the finished list.
    withContext(Dispatchers.Main) {
        val brandList: RecyclerView = activity.findViewById(R.id.items)
        // Indices 0 until 5 cover the whole array. The decoded string becomes DPBrandAdapter's
        // third argument, the slot where DPFavoriteFragment passes its favourites mode.
        val context = decodeSearchText(0, 5, 24749)
        brandList.adapter = DPBrandAdapter(activity, lists, context, query)
        activity.setupView()
    }
}

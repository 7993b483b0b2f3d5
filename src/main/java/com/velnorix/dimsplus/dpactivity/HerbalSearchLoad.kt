/*
 * Refills the list with every herbal record; if the query throws, the list stays empty.
 */
package com.velnorix.dimsplus.dpactivity

import com.velnorix.dims.db.HerbalValue

internal fun loadHerbals(lists: ArrayList<HerbalValue>, activity: DPSearchActivity) = try {
    lists.clear()
    lists.addAll(activity.dbAdapter.SEARCH_HERBAL_BY_KEY())
} catch (e: Exception) {
    e.printStackTrace()
}

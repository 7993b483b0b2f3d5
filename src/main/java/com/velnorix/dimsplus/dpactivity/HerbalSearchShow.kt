/*
 * Binds the loaded herbal records to the items RecyclerView through a DPHerbalListAdapter, then
 * closes the activity's database adapter.
 */
package com.velnorix.dimsplus.dpactivity

import androidx.recyclerview.widget.RecyclerView
import com.velnorix.dims.R
import com.velnorix.dims.db.HerbalValue
import com.velnorix.dimsplus.dpadapter.DPHerbalListAdapter

private val herbalShowChars = shortArrayOf(26623, 26610, 26597, 26613, 26614, 26619, 32248, 32213, 32213)

// Decodes an XOR-masked string stored in herbalShowChars.
private fun herbalShowText(start: Int, end: Int, key: Int): String {
    val chars = CharArray(end - start)
    for (i in 0 until end - start) {
        chars[i] = (herbalShowChars[start + i].toInt() xor key).toChar()
    }
    return String(chars)
}

internal fun showHerbals(lists: ArrayList<HerbalValue>, activity: DPSearchActivity) {
    activity.findViewById<RecyclerView>(R.id.items).adapter = DPHerbalListAdapter(
        activity,
        lists,
        herbalShowText(0, 6, 26519),
        herbalShowText(6, 9, 32185)
    )
    // The adapter is closed only after the list is bound; the brand path leaves it open.
    activity.dbAdapter.close()
}

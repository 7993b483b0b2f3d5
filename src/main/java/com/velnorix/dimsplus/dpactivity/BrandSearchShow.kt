/*
 * Binds the loaded brand list to the activity's items RecyclerView through a DPBrandAdapter, then
 * calls the activity's setupView. It runs on the main thread, after loadBrands has filled the
 * list.
 */
package com.velnorix.dimsplus.dpactivity

import androidx.recyclerview.widget.RecyclerView
import com.velnorix.dims.R
import com.velnorix.dimsplus.dpadapter.DPBrandAdapter
import com.velnorix.dimsplus.dpdatabase.DPBrandList

private val brandShowChars = shortArrayOf(32015, 32031, 32012, 32003, 32009)

// Decodes an XOR-masked string stored in brandShowChars.
private fun brandShowText(start: Int, end: Int, key: Int): String {
    // The result has end minus start chars, each taken from brandShowChars at start + i and XORed
    // with key, so start must not exceed end and end must not exceed the array size.
    val chars = CharArray(end - start)
    for (i in 0 until end - start) {
        chars[i] = (brandShowChars[start + i].toInt() xor key).toChar()
    }
    return String(chars)
}

internal fun showBrands(lists: ArrayList<DPBrandList>, activity: DPSearchActivity, value: String) {
    activity.findViewById<RecyclerView>(R.id.items).adapter = DPBrandAdapter(
        activity,
        lists,
        brandShowText(0, 5, 32109),
        value
    )
    // setupView is called only after the adapter has been assigned.
    activity.setupView()
}

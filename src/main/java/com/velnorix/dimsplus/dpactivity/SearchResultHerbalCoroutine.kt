package com.velnorix.dimsplus.dpactivity

import androidx.recyclerview.widget.RecyclerView
import com.velnorix.dims.R
import com.velnorix.dims.db.HerbalValue
import com.velnorix.dimsplus.dpadapter.DPHerbalListAdapter

/**
 * The loading step of searchHerbalsByKey, run on the IO dispatcher. Failures are only printed;
 * lists stays cleared and an empty adapter is bound by the showing step.
 */
object HerbalsByKeyLoad {
    fun loadHerbalsByKey(
        lists: ArrayList<HerbalValue>,
        activity: DPSearchActivity,
        value: String
    ) {
        try {
            lists.clear()
            lists.addAll(activity.dbAdapter.SEARCH_HERBAL_BY_KEY(value))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/** The showing step of searchHerbalsByKey, run on the main dispatcher once loading has finished. */
object HerbalsByKeyShow {
    fun showHerbalsByKey(
        activity: DPSearchActivity,
        lists: ArrayList<HerbalValue>,
        value: String
    ) {
        val searchResultRecyclerView: RecyclerView = activity.findViewById(R.id.items)
        searchResultRecyclerView.adapter = DPHerbalListAdapter(
            activity, lists, HerbalUi.decodeString(0, 6, 30078), value
        )
        activity.setupView()
    }
}
private object HerbalUi {
    val encodedStrings = shortArrayOf(29974, 29979, 29964, 29980, 29983, 29970, 25524, 25526, 25531, 25531, 25591, 25507, 25528, 25591, 25584, 25509, 25522, 25508, 25506, 25530, 25522, 25584, 25591, 25525, 25522, 25521, 25528, 25509, 25522, 25591, 25584, 25534, 25529, 25505, 25528, 25532, 25522, 25584, 25591, 25504, 25534, 25507, 25535, 25591, 25524, 25528, 25509, 25528, 25506, 25507, 25534, 25529, 25522)

    // XOR-decodes the slice [i, i1) of the stored values with key i2
    fun decodeString(
        i: Int,
        i1: Int,
        i2: Int
    ): String {
        // The length is i1 - i. Equal bounds give an empty string, i1 < i throws, and a slice past
        // the array end throws.
        val cs = CharArray(i1 - i)
        for (i3 in 0 until i1 - i) {
            // The short widens to Int, is XORed with i2, and toChar keeps only the low 16 bits.
            cs[i3] = (encodedStrings[i + i3].toInt() xor i2).toChar()
        }
        return String(cs)
    }
}

/*
 * Persists the set of shown ad indices in private SharedPreferences, storing them as strings
 * because preferences hold string sets, not int sets. The file name and the key are XOR-decoded at
 * runtime by decodeString.
 */
package com.velnorix.common.ads

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

class AdvirtisePreference(context: Context) {
    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(decodeString(7, 21, 8732), Context.MODE_PRIVATE)

    private val SHOWN_ADS_KEY = decodeString(21, 30, 763)

    fun clearShownAds() {
        sharedPreferences.edit().remove(SHOWN_ADS_KEY).apply()
    }

    fun loadShownAds(): MutableSet<Int> {
        val shownIds = sharedPreferences.getStringSet(SHOWN_ADS_KEY, emptySet()) ?: emptySet()
        // Entries that do not parse as Int are dropped; the mutable copy lets callers add an index
        // before saving.
        return shownIds.mapNotNull { it.toIntOrNull() }.toMutableSet()
    }

    fun saveShownAds(shownAds: Set<Int>) {
        sharedPreferences.edit {
            putStringSet(SHOWN_ADS_KEY, shownAds.map { it.toString() }.toSet())
        }
    }

    companion object {
        private val encodedChars = shortArrayOf(2609, 2621, 2620, 2598, 2615, 2602, 2598, 8797, 8824, 8810, 8821, 8814, 8808, 8821, 8815, 8825, 8780, 8814, 8825, 8826, 8815, 648, 659, 660, 652, 661, 676, 666, 671, 648, -7178, -7189, 29743, 29748, 29747, 29739, 29746, 29725, 29752, 29743)

        /**
         * Decodes encodedChars from index offset up to but not including index length, XOR-ing
         * each with key; e.g. offset 7 and length 21 yield 14 chars.
         */
        private fun decodeString(offset: Int, length: Int, key: Int): String {
            val decodedChars = CharArray(length - offset)
            for (i in 0 until length - offset) {
                decodedChars[i] = encodedChars[offset + i].toInt().xor(key).toChar()
            }
            return String(decodedChars)
        }
    }
}

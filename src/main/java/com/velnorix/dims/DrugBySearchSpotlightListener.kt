/*
 * Reacts to the end of a Spotlight tutorial shown on DrugBySearch. onStarted does nothing. onEnded
 * records in the preferences that the tutorial was seen, toggles the soft keyboard and opens
 * History with an int extra of 0. It then applies the slide-in animation. The service name and
 * extra key are decoded at runtime from a short array XORed with a per-range key.
 */
package com.velnorix.dims

import android.content.Intent
import android.view.inputmethod.InputMethodManager
import com.takusemba.spotlight.OnSpotlightStateChangedListener

class DrugBySearchSpotlightListener internal constructor(private val search: DrugBySearch) : OnSpotlightStateChangedListener {
    override fun onStarted() {}

    override fun onEnded() {
        // Set first, before any navigation, so the tutorial flag is stored even if the following
        // steps fail.
        search.prefManager.dsTutorial = true
        // The 12-char system service name comes from indexes 0 to 12, and the result is cast to
        // InputMethodManager.
        val imm = search.getSystemService(decodeString(0, 12, -23794)) as InputMethodManager
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
        // The extra key is the three chars decoded from indexes 92 to 95, and its value is the int
        // 0.
        search.startActivity(Intent(search, History::class.java).putExtra(decodeString(92, 95, -18167), 0))
        search.overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }

    /**
     * Negative values are sign-extended by toInt, but toChar keeps only the low 16 bits, so the
     * sign does not affect the decoded char.
     */
    private val encodedStrings = shortArrayOf(-23705, -23712, -23682, -23685, -23686, -23727, -23709, -23701, -23686, -23706, -23711, -23702, -23420, -23393, -23418, -23418, -23350, -23415, -23413, -23420, -23420, -23419, -23394, -23350, -23416, -23409, -23350, -23415, -23413, -23399, -23394, -23350, -23394, -23419, -23350, -23420, -23419, -23420, -23353, -23420, -23393, -23418, -23418, -23350, -23394, -23405, -23398, -23409, -23350, -23413, -23420, -23410, -23400, -23419, -23421, -23410, -23356, -23396, -23421, -23409, -23395, -23356, -23421, -23420, -23398, -23393, -23394, -23417, -23409, -23394, -23422, -23419, -23410, -23356, -23389, -23420, -23398, -23393, -23394, -23385, -23409, -23394, -23422, -23419, -23410, -23385, -23413, -23420, -23413, -23411, -23409, -23400, -18049, -18072, -18075)

    private fun decodeString(start: Int, end: Int, key: Int):String  {
        val decodedString = CharArray(end - start)
        for (i in 0 until end - start) {
            decodedString[i] = (encodedStrings[start + i].toInt() xor key).toChar()
        }
        return String(decodedString)
    }
}

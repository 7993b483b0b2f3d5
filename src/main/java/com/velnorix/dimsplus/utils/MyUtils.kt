/*
 * Decides from two stored preferences whether the Bangla drug-details button is shown: the user's
 * occupation must appear, exactly, in a JSON list of occupations.
 */
package com.velnorix.dimsplus.utils

import android.content.Context
import com.velnorix.dims.PrefManager
import org.json.JSONObject

object MyUtils {

    /**
     * The Bangla drug-details button is for the occupations listed in
     * DPPrefManager.Bangla_dd_occupations ({"occupations":[...]}), matched exactly. Unreadable JSON
     * leaves the button hidden.
     */
    fun isBanglaDDNuttonEligible(context: Context): Boolean {
        // With no stored occupation the list is never read.
        val occupation = PrefManager(context).occupation ?: return false
        return try {
            // A missing or malformed list, or one without an occupations array, ends in the catch
            // and gives false.
            val occupations = JSONObject(DPPrefManager(context).Bangla_dd_occupations ?: "")
                .getJSONArray("occupations")
            (0 until occupations.length()).any { occupations.getString(it) == occupation }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}

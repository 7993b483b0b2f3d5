/*
 * Passes strings rebuilt from a packed short table to an advertisement-table update on a database
 * adapter, then turns off a banner flag in preferences. DELL_BANNER opens the adapter, runs both
 * updates in one try block, closes the adapter and resets the flag, in that order.
 * UpdateDatabaseDate has an empty body.
 */
package com.velnorix.dims.globalsection

import android.content.SharedPreferences

import com.velnorix.dims.PrefManager
import com.velnorix.dims.db.DatabaseAdapter

class UpdateSection {
    /**
     * The body is empty, so a call leaves both preference objects untouched.
     */
    fun UpdateDatabaseDate(prefManager: PrefManager, pref: SharedPreferences) {
    }

    fun DELL_BANNER(prefManager: PrefManager, dataAdapter: DatabaseAdapter){
        dataAdapter.open()
        try {
            dataAdapter.Update_T_ADVIRTISE2(decryptString(22,25,-23141))
            dataAdapter.Update_T_ADVIRTISE2(decryptString(25,26,-21692))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        dataAdapter.close()
        // This reset runs whether or not the updates threw.
        prefManager.setBANNER_DELL_STATUS(false)
    }

    companion object {
        private val ENCRYPTED_STRINGS = shortArrayOf(-19331, -19329, -19352, -19349, -19392, -19348, -19357, -19348, -19350, -19352, -19329, -23915, -23920, -23931, -23920, -23888, -23915, -23920, -23935, -23931, -23916, -23933, -23126, -23123, -23126, -21643, -17337, -17339, -17326, -17327, -17286, -17322, -17319, -17322, -17328, -17326, -17339, -20429, -20431, -20442, -20443)

        /**
         * XORs each short in the range [start, end) with the key and keeps the low 16 bits as a
         * char. For example, start 22 and end 25 yield three characters, and 25 to 26 yields one.
         */
        private fun decryptString(start: Int, end: Int, stringKey: Int): String {
            return buildString {
                for (i in 0 until end - start) {
                    append((ENCRYPTED_STRINGS[start + i].toInt() xor stringKey).toChar())
                }
            }
        }
    }
}

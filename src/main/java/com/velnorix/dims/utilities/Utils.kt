/*
 * Looks up the database id for the occupation name saved in preferences and writes that id back
 * into preferences. The adapter is opened, read and closed before matching, so the loop works on a
 * list already in memory. The first row whose name equals the saved occupation wins. Any failure
 * leaves an empty id. Strings are rebuilt by XOR-ing slices of a short table with a key passed on
 * each call.
 */
package com.velnorix.dims.utilities

import android.content.Context
import com.velnorix.dims.PrefManager
import com.velnorix.dims.db.DatabaseAdapter

object Utils {
    private val encodedStrings =
        shortArrayOf(-26838, -26842, -26842, -26832, -26827, -26844, -26831, -26836, -26838, -26837, -22014,
            -22002, -22001, -21995, -22012, -21991, -21995, -28243, -28287, -28287, -28265, -28270, -28285, -28266,
            -28277, -28275, -28276, -28222, -28273, -28285, -28266, -28287, -28278, -28281, -28282, -28222, -28209,
            -28196, -28222, -18308, -18330, -18330, -18308, -27368, -27345, -27345, -27342, -27345, -27267, -27280,
            -27293, -27267)
    /**
     * XORs each element in [start, end) with key and turns the result into a Char.
     */
    private fun decode(start: Int, end: Int, key: Int): String {
        val decodedChars = CharArray(end - start)
        for (i in start until end) {
            decodedChars[i - start] = (encodedStrings[i].toInt() xor key).toChar()
        }
        return String(decodedChars)
    }

    /**
     * Matches the saved occupation name against database rows and stores that row's id as
     * occupationID.
     */
    fun getOccupationIDFromOccupationName(context: Context): String {

        decode(0, 10, -26811)


        // Stays empty when no row matches.
        var occupationId = ""
        val mPrefManager = PrefManager(context)
        try {
            val databaseAdapter = DatabaseAdapter(context)
            databaseAdapter.open()
            val occupationDataList = databaseAdapter.occupation
            databaseAdapter.close()
            for (occupation in occupationDataList) {
                // Exact, case-sensitive equality; the break keeps the first matching row.
                if (mPrefManager.occupation == occupation.name) {
                    // A null id throws here and is caught below, which gives an empty result.
                    occupationId = occupation.id!!
                    decode(17, 39, -28190) + occupation.name + decode(39, 43, -18340) + occupation.id
                    break
                }
            }
        } catch (ex: Exception) {
            occupationId = ""
            decode(43, 52, -27299) + ex.message
        }
        // Written on every path, so a miss or an error overwrites any earlier id with an empty
        // string.
        mPrefManager.occupationID = occupationId
        return occupationId
    }
}

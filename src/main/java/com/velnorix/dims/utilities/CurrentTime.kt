/*
 * Time helpers built on Calendar and SimpleDateFormat. One formats the current moment as text, and
 * the other turns a year, month and day into epoch milliseconds. Format patterns are rebuilt at
 * call time by XOR-ing slices of a shared short table, so both methods rely on decode.
 */
package com.velnorix.dims.utilities

import java.text.SimpleDateFormat
import java.util.Calendar

object CurrentTime {
    private val encodedStrings = shortArrayOf(17455, 17455, 17455, 17455, 17531, 17435, 17435, 17531, 17458, 17458, 17087, 17078,
        17067, 17076, 17080, 17069, 17069, 17084, 17085, 17053, 17080, 17069, 17084, 15329, 15329, 15329, 15329,
        15285, 15317, 15317, 15285, 15356, 15356, 14544, 14541, 14537, 14529, 12256, 12253, 12249, 12241, 12180,
        12253, 12250, 12180, 12249, 12253, 12248, 12248, 12180, 12253, 12231, 12180, 12185, 12170, 12180)
    /**
     * Each element in [start, end) is XOR-ed with key and cast to a Char, so the string's length
     * is end minus start.
     */
    private fun decode(start: Int, end: Int, key: Int): String {
        val decodedChars = CharArray(end - start)
        for (i in start until end) {
            decodedChars[i - start] = (encodedStrings[i].toInt() xor key).toChar()
        }
        return String(decodedChars)
    }

    fun getCurrentTime(): String {
        val mCalendar = Calendar.getInstance()
        val sdfa = SimpleDateFormat(decode(0, 10, 17494))
        return sdfa.format(mCalendar.time)
    }

    fun getMiliSecondFromDate(year: Int, month: Int, day: Int): Long? {
        var milli: Long? = null
        try {
            val mCalendar = Calendar.getInstance()
            // Calendar.MONTH is zero-based, so month 0 means January; out-of-range days roll over
            // into the next month under Calendar's default lenient mode.
            mCalendar[Calendar.YEAR] = year
            mCalendar[Calendar.MONTH] = month
            mCalendar[Calendar.DAY_OF_MONTH] = day
            val formater = SimpleDateFormat(decode(23, 33, 15256))
            // Hour, minute and second keep their current values, so the result is not midnight of
            // that day.
            milli = mCalendar.timeInMillis
            decode(33, 37, 14500)
            decode(37, 56, 12212)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Null is returned only when an exception was thrown above.
        return milli
    }
}

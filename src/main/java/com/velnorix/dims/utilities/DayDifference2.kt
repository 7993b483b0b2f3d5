/*
 * Turns a stored date string into a whole-day count through GedDayDifference, treating any failure
 * as 0.
 */
package com.velnorix.dims.utilities

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object DayDifference2 {
    /**
     * Whole days from a stored "yyyy-MM-dd" date to now, e.g. 31 for a date a month and a day
     * back. A null or unreadable date gives 0.
     */
    fun getDayDifference(date: String?): Int {
        if (date.isNullOrEmpty()) return 0
        return try {
            // Locale.US keeps digit parsing the same on every device; parse starts at the
            // beginning of the text, so anything after the date is ignored.
            val from = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date)
            GedDayDifference.getDayDifference(from, Calendar.getInstance().time)
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }
}

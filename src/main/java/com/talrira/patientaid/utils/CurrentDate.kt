/*
 * Formats the device's current local time as text; Locale.US keeps the digits ASCII whatever the
 * device locale is.
 */
package com.talrira.patientaid.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object CurrentDate {
    /** The time of day now on the 24-hour clock, e.g. "14:05:09". */
    fun getCurrentTime24H(): String = SimpleDateFormat("HH:mm:ss", Locale.US).format(Calendar.getInstance().time)
}

/*
 * Formats the current local time as day, month, two-digit year and 12-hour clock hour, minute and
 * second, logs it, and returns it.
 */
package com

import android.util.Log
import java.text.SimpleDateFormat
import java.util.Calendar

class Serial {
    fun getSerial(): String {
        val c = Calendar.getInstance()
        val format = SimpleDateFormat("ddMMyyhhmmss")
        val formattedDate = format.format(c.time)

        Log.e("time",formattedDate)
        return formattedDate
    }
}

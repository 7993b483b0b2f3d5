/*
 * Counts whole days between two dates and treats a missing date as a difference of zero.
 */
package com.velnorix.dims.utilities

import java.util.Date

class GedDayDifference {
    companion object {
        fun getDayDifference(fromDate: Date?, toDate: Date?): Int {
            var result = 0
            if (fromDate != null && toDate != null) {
                // 86,400,000 ms make a day, and integer division truncates toward zero: dates 36
                // hours apart give 1, and an earlier toDate gives a negative count.
                result =
                    ((toDate.getTime() - fromDate.getTime()) / (24 * 60 * 60 * 1000)).toInt()
            }
            return result
        }
    }
}

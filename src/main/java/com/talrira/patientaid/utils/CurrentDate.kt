package com.talrira.patientaid.utils

import com.velnorix.dims.admobAdsUpdated.AdMobUtil
import java.text.SimpleDateFormat
import java.util.Calendar

object CurrentDate {
    /** The time of day now, in the format that AdMobUtil.diffTime reads back. */
    fun getCurrentTime24H(): String = SimpleDateFormat(AdMobUtil.TIME_FORMAT).format(Calendar.getInstance().time)
}

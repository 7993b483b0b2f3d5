/*
 * Returns one of two stored base URLs. The premium one is chosen before the first sync, or for a
 * plus user whose active premium, or else active trial, date gives a positive day difference from
 * now. Otherwise, or on any exception, it returns the standard one.
 */
package com.velnorix.dims.retrofit

import com.velnorix.dims.PrefManager
import com.velnorix.dimsplus.utils.DPPrefManager
import com.velnorix.dimsplus.utils.DayDiffByStartEndDate
import com.velnorix.dimsplus.utils.getCurrentTime

fun IS_PREMIUM(prefManager: PrefManager, dpPrefManager: DPPrefManager): String {
    try {
        return if (!prefManager.IS_FIRST_SYNC_COMPLETED) {
            /** Before doing first sync , use premium api **/
            dpPrefManager.DP_BASEURL

        } else {

            if (dpPrefManager.IS_PLUS) {

                // Premium decides alone. If IS_PREMIUM_ACTIVE is true but the difference is 0 or
                // negative, the result is BASE_URL even when a trial is also active.
                if (dpPrefManager.IS_PREMIUM_ACTIVE) {

                    if (DayDiffByStartEndDate(dpPrefManager.PREMIUM_ACTIVE_DATE, getCurrentTime()) > 0) {
                        dpPrefManager.DP_BASEURL
                    } else 
                    {
                        prefManager.BASE_URL
                    }
                } else if (dpPrefManager.IS_TRIAL_ACTIVE) {

                    if (DayDiffByStartEndDate(dpPrefManager.TRIAL_ACTIVE_DATE, getCurrentTime()) > 0) {
                        dpPrefManager.DP_BASEURL
                    } else {
                        prefManager.BASE_URL
                    }
                } else {
                    prefManager.BASE_URL
                }

            } else {
                /** If the user is not a premium user **/
                prefManager.BASE_URL
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        return prefManager.BASE_URL
    }
}

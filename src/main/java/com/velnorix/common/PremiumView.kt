/*
 * Decides from stored DPPrefManager values alone, with no network call, whether premium screens
 * are used. Example: premium is active but the status is SWITCH_TO_CLASSIC, so the result is
 * false.
 */
package com.velnorix.common

import android.content.Context
import com.velnorix.dimsplus.utils.DPPrefManager

/**
 * The premium view is on while premium or a trial is active and the user has not switched back
 * to the classic version. An empty switch status means the user never switched, which counts as
 * the premium view. A new user has neither premium nor a trial, so the view is off.
 */
fun isPremiumViewEnabled(context: Context): Boolean {
    val dpPrefManager = DPPrefManager(context)
    val switchStatus = dpPrefManager.PREMIUM_VERSION_SWITCH_STATUS
    val wantsPremiumView =
        switchStatus == "" || switchStatus == "user_want_to_get_back_to_premium_version"
    return (dpPrefManager.IS_PREMIUM_ACTIVE || dpPrefManager.IS_TRIAL_ACTIVE) && wantsPremiumView
}

/**
 * Without its own JVM name this would clash with the static isPremiumViewEnabled(Context) above.
 */
@JvmName("isPremiumViewEnabledOf")
fun Context.isPremiumViewEnabled(): Boolean = isPremiumViewEnabled(this)

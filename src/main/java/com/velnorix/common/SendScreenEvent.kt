/*
 * Builds the parameter bundle for one screen_view event and passes it to
 * FirebaseAnalytics.logEvent.
 */
package com.velnorix.common

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Logs a screen view for activityname. The name goes in as both the screen name and the screen
 * class, so the screens are told apart by the name each caller passes.
 */
fun SendScreenEvent(firebaseanalytics: FirebaseAnalytics, activityname: String) {
    val bundle = Bundle()
    // These keys and the event name are the string values of FirebaseAnalytics.Param.SCREEN_NAME,
    // Param.SCREEN_CLASS and Event.SCREEN_VIEW.
    bundle.putString("screen_name", activityname)
    bundle.putString("screen_class", activityname)
    firebaseanalytics.logEvent("screen_view", bundle)
}

/**
 * The receiver form of SendScreenEvent, for callers that write `Firebase.analytics.SendScreenEvent(name)`.
 */
@JvmName("sendScreenEventOf")
fun FirebaseAnalytics.SendScreenEvent(activityname: String) = SendScreenEvent(this, activityname)

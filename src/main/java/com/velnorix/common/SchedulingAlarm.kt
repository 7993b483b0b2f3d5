/*
 * Singleton exposing one Context-taking stop entry point with an empty body.
 */
package com.velnorix.common

import android.content.Context

object SchedulingAlarm {

    /**
     * Currently does nothing.
     */
    fun stopAlarmManagerSync(context: Context) {

    }
}

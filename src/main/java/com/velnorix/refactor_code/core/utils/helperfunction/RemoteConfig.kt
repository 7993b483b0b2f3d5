/*
 * Logs the stored base addresses of both app sides instead of fetching any remote values.
 */
package com.velnorix.refactor_code.core.utils.helperfunction

import android.util.Log
import com.velnorix.dims.PrefManager
import com.velnorix.dimsplus.utils.DPPrefManager

/**
 * Remote settings of the app. The remote config service cannot be reached here, so no value
 * arrives from it: every setting keeps the value its preference already holds, or the
 * preference's default.
 */
object RemoteConfig {

    /**
     * Only reads the two stored base urls for the log line and sets nothing, so calling it twice,
     * or never, leaves every setting as it was.
     */
    fun initFirebaseRemoteConfig(prefManager: PrefManager, dpPrefManager: DPPrefManager) {
        Log.d(
            "RemoteConfig",
            "no remote config service; keeping stored settings (base url ${prefManager.BASE_URL}, plus url ${dpPrefManager.DP_BASEURL})"
        )
    }
}

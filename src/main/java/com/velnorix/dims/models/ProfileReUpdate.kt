package com.velnorix.dims.models

import android.app.Activity
import com.velnorix.dims.PrefManager
import com.velnorix.dimsplus.utils.isNetwork

/** When a re-registration is pending ("reregistration" = "1"), the profile is sent again to api/oldregistration. */
class ProfileReUpdate {
    fun profileReUpdate(activity: Activity) {
        if (PrefManager(activity).rE_REGISTRATION == "1" && isNetwork(activity)) {
            reUpdateUser(activity)
        }
    }
}

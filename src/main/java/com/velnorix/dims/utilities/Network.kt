/*
 * Checks connectivity through activeNetworkInfo, which is deprecated, hence the suppression.
 */
package com.velnorix.dims.utilities

import android.content.Context
import android.net.ConnectivityManager

object Network {
    /** True while the device has a connected network. */
    @Suppress("DEPRECATION")
    fun isNetwork(context: Context): Boolean {
        val cm = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = cm.activeNetworkInfo
        // No active network gives null, which reads as false.
        return info != null && info.isConnected
    }
}

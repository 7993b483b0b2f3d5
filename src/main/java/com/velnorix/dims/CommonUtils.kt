/*
 * Wraps the network check and builds toasts on the application context, so callers need no
 * Activity.
 */
package com.velnorix.dims

import android.content.Context
import android.widget.Toast
import com.velnorix.dims.utilities.Network

/** Network check and toasts for screens that have no Context at hand (the toasts use the application's). */
object CommonUtils {
    fun isNetworkConnected(context: Context): Boolean = Network.isNetwork(context)

    /**
     * Needs MyApplication.instance to be set and a thread with a Looper, normally the main one, as
     * Toast requires.
     */
    fun appToastLong(message: String) = Toast.makeText(MyApplication.instance, message, Toast.LENGTH_LONG).show()

    fun appToastShort(message: String) = Toast.makeText(MyApplication.instance, message, Toast.LENGTH_SHORT).show()
}

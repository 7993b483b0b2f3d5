/*
 * Reports whether a package is installed by asking the context's PackageManager for its
 * ApplicationInfo.
 */
package com.velnorix.dims.utilities

import android.content.Context
import android.content.pm.PackageManager

class IsAppInstalled {
    companion object {
        fun isAppInstalled(context: Context, packageName: String): Boolean {
            return try {
                val pm: PackageManager = context.packageManager
                // The returned info is discarded; only whether this lookup throws
                // NameNotFoundException decides the result.
                pm.getApplicationInfo(packageName, 0)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }
    }
}

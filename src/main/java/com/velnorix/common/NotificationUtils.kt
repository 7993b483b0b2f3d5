/*
 * Checks whether the app may post notifications and, when it may not, asks the user about it at
 * most once per 24 hours. initCheckNotificationPermission is the entry point. It stops early if
 * notifications are enabled or the last prompt started less than a day ago. Otherwise it runs the
 * runtime permission request on API 33 and up, or shows the custom dialog straight away on older
 * versions. A denial leads to the same dialog, whose allow button opens the app's notification
 * settings screen. The only shared state is the last-check time kept in DPPrefManager.
 */
package com.velnorix.common

import android.app.Dialog
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import com.velnorix.dims.R
import com.velnorix.dimsplus.utils.DPPrefManager

object NotificationUtils {

    fun initCheckNotificationPermission(context: Context) {

        if (isNotificationPermitted(context = context))
            return

        var dpPrefManager: DPPrefManager = DPPrefManager(context)

        val currentTimeMillis = System.currentTimeMillis()
        // 86,400,000 ms: if the last check was at time T and now is T plus 23 hours (82,800,000
        // ms), the difference is below this and nothing is shown.
        val twentyFourHoursInMillis = 24 * 60 * 60 * 1000L
        if ((currentTimeMillis - dpPrefManager.getLastNotificationPermissionCheckTime()) < twentyFourHoursInMillis)
            return

        // TIRAMISU is API 33, where posting notifications needs the POST_NOTIFICATIONS runtime
        // permission; below it there is nothing to request, so the dialog leads straight to
        // settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            checkNotificationPermission(context = context)
        } else {
            //if notification not granted
            showNotificationPermissionRequiredDialog(
                context = context,
                callback = { allowClicked ->
                    if (allowClicked) {
                        redirectUserToNotificationAllowSettings(context = context)
                    }
                }
            )
        }
        // Written as soon as the prompt starts, not when the user answers, because the permission
        // result and the dialog clicks arrive later.
        dpPrefManager.setLastNotificationPermissionCheckTime(System.currentTimeMillis())
    }

    /**
     * Runs asynchronously: check() returns at once and the listener fires later; a grant only
     * logs, while a denial shows the settings dialog.
     */
    fun checkNotificationPermission(context: Context) {
        Dexter.withContext(context)
            .withPermission("android.permission.POST_NOTIFICATIONS")
            .withListener(object : PermissionListener {
                override fun onPermissionGranted(response: PermissionGrantedResponse) {
                    Log.d("tag", "Notification Permission Granted")
                }

                override fun onPermissionDenied(response: PermissionDeniedResponse) {
                    Log.d("tag", "Notification Permission Denied")

                    showNotificationPermissionRequiredDialog(
                        context = context,
                        callback = { allowClicked ->
                            if (allowClicked) {
                                redirectUserToNotificationAllowSettings(context = context)
                            }
                        }
                    )
                }

                override fun onPermissionRationaleShouldBeShown(
                    permission: PermissionRequest?,
                    token: PermissionToken?
                ) {
                    // Continuing lets the system permission prompt appear without an app-side
                    // rationale.
                    token?.continuePermissionRequest()
                    Log.d("tag", "Notification Permission onPermissionRationaleShouldBeShown")
                }
            }).check()
    }

    // Reports true when the allow button is clicked, false when the dialog is closed
    inline fun showNotificationPermissionRequiredDialog(
        context: Context,
        crossinline callback: (Boolean) -> Unit
    ) {
        // crossinline is required because callback runs inside the click-listener lambdas below
        // rather than directly in this body.
        val dialog = Dialog(context)
        val inflater = LayoutInflater.from(context)
        val dialogView = inflater.inflate(R.layout.dp_dialog_common, null, false)

        val tvTitle: TextView = dialogView.findViewById(R.id.tv_title)
        val tvBody: TextView = dialogView.findViewById(R.id.tv_body)
        val tvClear: TextView = dialogView.findViewById(R.id.tv_Button)
        val ivClose: ImageView = dialogView.findViewById(R.id.ivClose)
        val lottieAnimationView: LottieAnimationView = dialogView.findViewById(R.id.animationView)

        tvTitle.text = "Notification Permission Required!"
        tvBody.text = "Please allow notification permission for the best experience"
        tvClear.text = "Allow Notification"
        lottieAnimationView.setAnimation(R.raw.lotte_notification)

        // With cancelling off, back presses and outside taps leave the dialog open, so it ends
        // only through the allow text or the close icon, each reporting once.
        dialog.setCancelable(false)
        dialog.setContentView(dialogView)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        try {
            // An exception from show() is printed and swallowed; the dialog is then not on screen,
            // so the callback gets no call.
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }


        tvClear.setOnClickListener {
            dialog.dismiss()
            callback(true)
        }
        ivClose.setOnClickListener {
            dialog.dismiss()
            callback(false)
        }
    }

    /**
     * The action and extra strings are the platform's app notification settings action and package
     * extra; NEW_TASK lets a non-activity context start the screen.
     */
    fun redirectUserToNotificationAllowSettings(context: Context) {
        val intent = Intent()
        intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
        intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
        context.startActivity(intent)
    }

    fun isNotificationPermitted(context: Context): Boolean {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // areNotificationsEnabled is false when the app's notifications are blocked or, on API 33
        // and up, when the runtime permission is not granted.
        return if (notificationManager.areNotificationsEnabled()) {
            Log.d("tag", "notification enabled")
            //if notification is granted
            true
        } else {
            Log.d("tag", "notification are not enabled")
            false
        }
    }
}

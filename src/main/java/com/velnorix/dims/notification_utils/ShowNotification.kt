package com.velnorix.dims.notification_utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.velnorix.dims.R
import com.velnorix.dims.SplashActivity

/** The sync service's channel, shared with its foreground notification. */
private const val SYNC_CHANNEL_ID = "DIMS"
private const val SYNC_FINISHED_NOTIFICATION_ID = 2

/**
 * Tells the user that the drug database sync has finished. Tapping the notification opens the app.
 */
fun ShowNotification(context: Context) {
    val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        manager.createNotificationChannel(
            NotificationChannel(SYNC_CHANNEL_ID, "Data Update progress", NotificationManager.IMPORTANCE_DEFAULT)
        )
    }
    val openApp = PendingIntent.getActivity(
        context,
        0,
        Intent(context, SplashActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
    val notification = NotificationCompat.Builder(context, SYNC_CHANNEL_ID)
        .setSmallIcon(R.mipmap.ic_launcher)
        .setContentTitle(context.applicationInfo.loadLabel(context.packageManager))
        .setContentText("Drug database is up to date")
        .setContentIntent(openApp)
        .setAutoCancel(true)
        .build()
    manager.notify(SYNC_FINISHED_NOTIFICATION_ID, notification)
}

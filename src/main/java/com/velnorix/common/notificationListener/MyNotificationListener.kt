/*
 * Writes a debug log line each time the system reports that a notification was posted or removed,
 * without reading the notification itself.
 */
package com.velnorix.common.notificationListener

import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import android.util.Log

class MyNotificationListener: NotificationListenerService() {
    override fun onNotificationPosted(sbn: StatusBarNotification) {
        // The StatusBarNotification argument is ignored here and in onNotificationRemoved, so only
        // the event is logged.
        Log.d("tag", "notification Posted")
    }

    override fun onNotificationRemoved(sbn: StatusBarNotification) {
        Log.d("tag", "notification Removed")
    }
}

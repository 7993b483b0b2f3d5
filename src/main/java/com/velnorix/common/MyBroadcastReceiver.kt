/*
 * Receives broadcasts and, for the push-message receive action, reads six string extras with
 * empty-string defaults and logs them. Nothing is stored or shown from onReceive. A private helper
 * forwards notification fields to MyFirebaseMessagingService, keyed by a serial built from the
 * current time.
 */
package com.velnorix.common

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.velnorix.dims.notification_utils.MyFirebaseMessagingService
import java.text.SimpleDateFormat
import java.util.Calendar

class MyBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == "com.google.android.c2dm.intent.RECEIVE") {


            Log.d("noti","notification in broadcast receiver received")

            val title = intent.getStringExtra("title") ?: ""
            val message = intent.getStringExtra("message") ?: ""
            val imageUrl = intent.getStringExtra("image-url") ?: ""
            val date = intent.getStringExtra("date") ?: ""
            val buttonString = intent.getStringExtra("button_string") ?: ""
            val url = intent.getStringExtra("link") ?: ""
            Log.d("noti","noti url -> $url :: title -> $title :: message -> $message :: image -> $imageUrl :: date -> $date :: button_string -> $buttonString")
        }
    }

    private fun saveNotificationDataToDatabase(
        context: Context?,
        title: String?,
        message: String?,
        image: String?,
        date: String?,
        button: String?,
        url: String?
    ) {
        // Arguments are passed as serial, message, image, date, button, url, title, which is a
        // different order from this method's own parameters.
        MyFirebaseMessagingService.notificationInsertation(context, serial, message, image, date, button, url, title)
    }

    private fun showNotification(context: Context?, title: String?, body: String?) {
    }

    val serial: String
        get() {
            val cal: Calendar = Calendar.getInstance()
            // Pattern hh is the 12-hour clock, so 02:07:09 and 14:07:09 on the same day give the
            // same serial, as do two calls within the same second.
            val sdf = SimpleDateFormat("ddMMyyhhmmss")
            val formatted = sdf.format(cal.time)
            Log.e("time", formatted)
            return formatted
        }
}

/*
 * An activity subclass that adds no members, so it keeps AppCompatActivity's behaviour unchanged.
 */
package com.velnorix.dims.notification_utils

import androidx.appcompat.app.AppCompatActivity

class NotificationDetails: AppCompatActivity() {
}

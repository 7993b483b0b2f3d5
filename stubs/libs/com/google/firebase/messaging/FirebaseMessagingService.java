// Stand-in for Firebase Cloud Messaging (see FirebaseMessaging): the base of the app's push
// service. No message or new token is ever delivered here, so the hooks are only called by the
// app's own code or a test.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

/*
 * Stand-in for Firebase Cloud Messaging's service. Firebase calls onNewToken and onMessageReceived
 * on the app's subclass; here the caller (a test or a run) does.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

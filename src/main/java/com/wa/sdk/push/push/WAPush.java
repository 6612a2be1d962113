/*
 * Adapts the WAIPush interface to the WAPushApi singleton: every call delegates directly, so
 * callers drive initialization, token lookup and message handling through one object.
 */
package com.wa.sdk.push.push;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.wa.sdk.push.WAIPush;

public class WAPush extends WAIPush {


    @Override
    public void initialize(Context applicationContext) {
        WAPushApi.getInstance().init(applicationContext);
    }

    @Override
    public String getFireabseDeviceToken() {
       return WAPushApi.getInstance().getDeviceToken();
    }

    @Override
    public void onFirebaseTokenRefresed(Context context, String deviceToken) {
        // Converts to the application context before delegating, whatever context the caller
        // passes.
        WAPushApi.getInstance().onDeviceTokenRefresh(context.getApplicationContext(), deviceToken);
    }

    @Override
    public <T> void onMessageReceived(Context context, T remoteMessage) {

        // Null and messages of any other type are silently ignored, because the handler only
        // accepts RemoteMessage.
        if (remoteMessage != null && remoteMessage instanceof RemoteMessage)
            WAPushApi.getInstance().onRemoteMessage(context, (RemoteMessage) remoteMessage);
    }
}

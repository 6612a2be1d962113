/*
 * Base of push components: set up with an application context, it supplies the device token and
 * receives token refreshes and messages of any type.
 */
package com.wa.sdk.push;

import android.content.Context;

/**
 * PUSH component type, implemented by WAPush.
 */
public abstract class WAIPush {

    public abstract void initialize(Context applicationContext);

    public abstract String getFireabseDeviceToken();

    public abstract void onFirebaseTokenRefresed(Context context, String deviceToken);

    public abstract <T> void onMessageReceived(Context context, T remoteMessage);
}

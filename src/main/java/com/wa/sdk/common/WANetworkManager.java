/*
 * Tells whether the device has a usable network by asking ConnectivityManager through the
 * application context that WASdkProperties keeps; getCurrentNetwork does the lookup and
 * isNetworkConnected turns its answer into a flag.
 */
package com.wa.sdk.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.wa.sdk.core.WASdkProperties;

/**
 * Network state of the device, read through ConnectivityManager on the SDK's application context.
 */
public final class WANetworkManager {

    private static final WANetworkManager INSTANCE = new WANetworkManager();

    private WANetworkManager() {}

    public static WANetworkManager getInstance() {
        return INSTANCE;
    }

    /**
     * The active network, or null when there is none.
     */
    @SuppressWarnings("deprecation")
    public NetworkInfo getCurrentNetwork() {
        // WASdkProperties.initialize must have run first; before it this context is null and the
        // next line throws.
        Context context = WASdkProperties.getInstance().getApplicationContext();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    @SuppressWarnings("deprecation")
    public boolean isNetworkConnected() {
        NetworkInfo networkInfo = getCurrentNetwork();
        // Null means no network at all; a network that is still connecting also gives false.
        return null != networkInfo && networkInfo.isConnected();
    }
}

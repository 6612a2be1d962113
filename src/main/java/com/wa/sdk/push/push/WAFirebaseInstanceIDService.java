/*
 * Receives a new Firebase messaging token and passes it, unchanged, first to the WAPushApi
 * singleton and then to a tracking component from the factory. Both are updated only when
 * FirebaseInstanceId yields an instance.
 */
package com.wa.sdk.push.push;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.push.PushLog;
import com.wa.sdk.track.WAITrack;

public class WAFirebaseInstanceIDService extends FirebaseMessagingService {

    public WAFirebaseInstanceIDService() {
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        FirebaseInstanceId instanceID = FirebaseInstanceId.getInstance();
        if (instanceID != null) {
            LogUtil.d(PushLog.TAG, "WAFirebaseInstanceIDService---Refreshed token: " + token);
            WAPushApi.getInstance().onDeviceTokenRefresh(getApplicationContext(), token);
            // When the factory returns null the tracking call is skipped, and the push singleton
            // keeps the token it already received.
            WAITrack waiAnalytics = (WAITrack) WAComponentFactory.createComponent("APPSFLYER", "TRA");
            if (waiAnalytics != null) {
                waiAnalytics.onFirebaseTokenRefresed(getApplicationContext(), token);
            }
        }

    }
}

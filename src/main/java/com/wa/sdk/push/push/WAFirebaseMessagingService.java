/*
 * Firebase messaging entry point for the push SDK. On creation it initializes the SDK properties
 * and the WAPushApi singleton, then routes token refreshes and incoming messages to that
 * singleton. A token refresh is handled asynchronously: Firebase is queried for the current
 * instance token, and that token goes to the push singleton and then to a tracking component from
 * the factory. Incoming messages are handed over whole to the singleton.
 */
package com.wa.sdk.push.push;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.push.PushLog;
import com.wa.sdk.track.WAITrack;

public class WAFirebaseMessagingService extends FirebaseMessagingService {

    public WAFirebaseMessagingService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Done in onCreate so properties and the singleton are initialized before onNewToken or
        // onMessageReceived reach WAPushApi.
        WASdkProperties.getInstance().initialize(this);
        WAPushApi.getInstance().init(this);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        //token刷新
        FirebaseInstanceId instanceID = FirebaseInstanceId.getInstance();
        if (instanceID != null) {
            // The token argument is not forwarded; the current token is fetched again, and the
            // inner token variable shadows the parameter, so listeners receive whatever Firebase
            // reports on completion.
            instanceID.getInstanceId()
                    .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                        @Override
                        public void onComplete(@NonNull Task<InstanceIdResult> task) {
                            // On failure only an error is logged; neither the push singleton nor
                            // the tracking component hears about the refresh.
                            if (!task.isSuccessful()) {
                                LogUtil.e(PushLog.TAG, "getInstanceId failed:" + task.getException());
                                return;
                            }

                            // Get new Instance ID token
                            String token = task.getResult().getToken();
                            LogUtil.d(PushLog.TAG, "WAFirebaseInstanceIDService---Refreshed token: " + token);
                            WAPushApi.getInstance().onDeviceTokenRefresh(getApplicationContext(), token);
                            WAITrack waiAnalytics = (WAITrack) WAComponentFactory.createComponent("APPSFLYER", "TRA");
                            if (waiAnalytics != null) {
                                waiAnalytics.onFirebaseTokenRefresed(getApplicationContext(), token);
                            }
                        }
                    });
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        LogUtil.d(PushLog.TAG, "onMessageReceived");
        WAPushApi.getInstance().onRemoteMessage(this, remoteMessage);
    }
}

/*
 * Central singleton of the push module: it obtains and uploads the Firebase device token, turns
 * data messages into system notifications, and sends received and opened receipts with retries.
 * init must run before receipts or token reads work, because it creates the SharedPreferences
 * stores (config, received-receipt cache, opened-receipt cache) that the other methods share.
 * Uploads and receipts run as tasks on WAExecutor. Their result callbacks remove a cached receipt
 * on success, or store it and post a retry on the main-thread handler ten minutes later.
 * checkReceiptCache resends whatever is still cached when init runs in a later process.
 */
package com.wa.sdk.push.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.wa.sdk.common.WAExecutor;
import com.wa.sdk.common.WANetworkManager;
import com.wa.sdk.common.WASharedPrefHelper;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WACallbackManagerImpl;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.core.WAICore;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.push.PushLog;
import com.wa.sdk.user.WAIUser;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.user.observer.WAUserObserver;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Google API client callbacks have empty bodies, so connection events have no effect here.
 */
public final class WAPushApi implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Holds the device token and its uploaded flag; it is package-private so FirebaseTokenListener
     * can write them. It is created by init, or earlier by onDeviceTokenRefresh.
     */
    WASharedPrefHelper configPrefs = null;
    /**
     * Keyed by messageId; each value is a JSON string with messageId and times, present only while
     * a received receipt still awaits success.
     */
    private WASharedPrefHelper receiptCachePrefs = null;
    /**
     * Same layout as the received cache, plus actionType, for opened receipts.
     */
    private WASharedPrefHelper openedCachePrefs = null;
    /**
     * A main-looper handler used only to delay receipt retries by ten minutes.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private static WAPushApi instance = null;
    private boolean initialized = false;
    private WeakReference<Context> appContextRef;
    /**
     * Set to true when uploadDeviceToken queues an upload; while it is true, init and
     * onDeviceTokenRefresh do not start another upload.
     */
    boolean uploadingToken = false;
    /**
     * Serves as both the notification id and the PendingIntent request code, then is incremented,
     * so each notification in a process gets its own id; it restarts at 0 in a new process.
     */
    private int notificationCounter = 0;

    private boolean userLoggedIn;
    private WAUserObserver userObserver = new WAUserObserver() {
        @Override
        public void onLoginResult(int code, String message, @Nullable WALoginResult loginResult) {
            if (WACallback.CODE_SUCCESS == code) {
                LogUtil.d(PushLog.TAG, "WAPushApi----onLoginSuccess");
                // Counts as logged in only when the result object is present, even for a success
                // code.
                userLoggedIn = loginResult != null;
                if (!initialized) {

                }
            }
        }

        @Override
        public void onLogout() {
            LogUtil.d(PushLog.TAG, "WAPushApi--onLogout");
            userLoggedIn = false;
        }
    };

    @Override
    public void onConnected(@Nullable Bundle bundle) {}

    @Override
    public void onConnectionSuspended(int cause) {}

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {}

    private WAPushReceiver pushReceiver = null;
    private IntentFilter receiverFilter = null;

    static {
        WACallbackManagerImpl.RequestCodeOffset.GoogleServiceError.toRequestCode();
    }

    private WAPushApi() {}

    /**
     * Resends every cached receipt once init has the stores ready; entries that are not valid JSON
     * are deleted, and a missing times field defaults to 1. Each resend goes through the normal
     * result callbacks, so a failure re-caches and reschedules the entry.
     */
    private void checkReceiptCache (final Context context) {
        if (null != receiptCachePrefs) {
            Map<String, ?> cacheData = receiptCachePrefs.getAll();
            if (cacheData != null && !cacheData.isEmpty()) {
                Iterator<? extends Map.Entry<String, ?>> iter = cacheData.entrySet().iterator();
                JSONObject cacheDataItem;
                while (iter.hasNext()) {
                    Map.Entry<String, ?> item = iter.next();
                    // Values are cast to String because this store only holds what the result
                    // callbacks write with saveString.
                    String receiptData = (String) item.getValue();
                    if (!StringUtil.isEmpty(receiptData)) {
                        try {
                            cacheDataItem = new JSONObject(receiptData);
                            String messageId = cacheDataItem.optString("messageId");
                            int times = cacheDataItem.optInt("times", 1);
                            sendReceivedReceipt(messageId, times);
                        } catch (JSONException e) {
                            LogUtil.e(PushLog.TAG, "WAPushApi--checkReceiptCache, Received receipt data parse error!");
                            receiptCachePrefs.remove(item.getKey());
                        }
                    }
                }
            }
        }

        if (null != openedCachePrefs) {
            Map<String, ?> cacheData = openedCachePrefs.getAll();
            if (cacheData != null && !cacheData.isEmpty()) {
                Iterator<? extends Map.Entry<String, ?>> iter = cacheData.entrySet().iterator();
                JSONObject cacheDataItem;
                while (iter.hasNext()) {
                    Map.Entry<String, ?> item = iter.next();
                    String receiptData = (String) item.getValue();
                    if (!StringUtil.isEmpty(receiptData)) {
                        try {
                            cacheDataItem = new JSONObject(receiptData);
                            String messageId = cacheDataItem.optString("messageId");
                            String actionType = cacheDataItem.optString("actionType");
                            int times = cacheDataItem.optInt("times", 1);
                            sendOpenedReceipt(context, messageId, actionType, times);
                        } catch (JSONException e) {
                            LogUtil.e(PushLog.TAG, "WAPushApi--checkReceiptCache, Opened receipt data parse error!");
                            openedCachePrefs.remove(item.getKey());
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the Google advertising ID through the GOOGLE CORE component, or an empty string when
     * that component is not supported or cannot be created.
     */
    final String getAdvertisingId(Context context) {
        if (WASdkProperties.getInstance().isComponentSupported("GOOGLE", "CORE")) {
            WAICore googleCore = (WAICore) WAComponentFactory.createComponent("GOOGLE", "CORE");
            return null != googleCore ? googleCore.getGGAdvertisingId(context) : "";
        }
        return "";
    }

    @SuppressWarnings("WeakerAccess")
    String getDeviceToken() {
        // Before init, configPrefs may not exist, so an empty string is returned instead of
        // reading it.
        return !initialized ? "" : configPrefs.getString("wa_sdk_push_device_token", "");
    }

    private void cacheAppContext(Context context) {
        // The weak reference is replaced only when it is missing or its context has been
        // collected; storing the application context avoids holding an Activity.
        if (null == appContextRef || null == appContextRef.get()) {
            appContextRef = new WeakReference<>(context.getApplicationContext());
        }
    }

    public static WAPushApi getInstance() {
        // Creation is synchronized on the class so concurrent first calls share one instance.
        synchronized (WAPushApi.class) {
            if (null == instance) {
                instance = new WAPushApi();
            }
            return instance;
        }
    }

    @SuppressWarnings("WeakerAccess")
    void uploadDeviceToken(final String deviceToken) {
        // An empty token only clears uploadingToken; a non-empty one sets the flag and queues a
        // RefreshTokenTask on the executor.
        if (StringUtil.isEmpty(deviceToken)) {
            uploadingToken = false;
        } else {
            uploadingToken = true;
            WAExecutor.getInstance().addExecTask(new RefreshTokenTask(this, deviceToken));
        }
    }

    public void init(Context context) {
        // Repeat calls only refresh the cached context, so the stores and the observer are set up
        // once per process.
        if (initialized) {
            cacheAppContext(context);
            return;
        }
        appContextRef = new WeakReference<>(context.getApplicationContext());
        // Started by a receiver in a new process, nothing has read the SDK settings yet.
        if (null == WASdkProperties.getInstance().getApplicationContext()) {
            WASdkProperties.getInstance().initialize(context);
        }
        // configPrefs may already exist from onDeviceTokenRefresh, and is then reused rather than
        // replaced.
        if (null == configPrefs) {
            configPrefs = WASharedPrefHelper.newInstance(context.getApplicationContext(), "wa_sdk_push_config");
        }
        receiptCachePrefs = WASharedPrefHelper.newInstance(context.getApplicationContext(), "wa_sdk_push_receive_receipt_cache");
        openedCachePrefs = WASharedPrefHelper.newInstance(context.getApplicationContext(), "wa_sdk_push_receive_opened_cache");
        // The user component, when available, reports login and logout to userObserver.
        WAIUser userComp = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (null != userComp) {
            userComp.registerUserObserver(userObserver);
        }
        initialized = true;
        // When no upload is running and the last token is not marked uploaded, a stored token is
        // uploaded again, and a new Firebase token is requested only when none is stored yet.
        if (!uploadingToken && !configPrefs.getBoolean("wa_sdk_token_uploaded", false)) {
            if (StringUtil.isEmpty(configPrefs.getString("wa_sdk_push_device_token", ""))) {
                try {
                    // Any exception from requesting the instance ID is logged so that init still
                    // finishes and processes the receipt cache.
                    FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new FirebaseTokenListener(this));
                } catch (Exception e) {
                    LogUtil.e(PushLog.TAG, LogUtil.getStackTrace(e));
                }
            } else {
                uploadDeviceToken(configPrefs.getString("wa_sdk_push_device_token", ""));
            }
        }
        // Only obtains the FirebaseAnalytics instance; the returned object is not kept.
        FirebaseAnalytics.getInstance(context);
        // Runs last, after the cache stores exist, so pending receipts from earlier sessions are
        // resent.
        checkReceiptCache(context);
    }

    void onDeviceTokenRefresh(final Context context, final String deviceToken) {
        LogUtil.d(PushLog.TAG, "WAPushApi----onDeviceTokenRefresh, token=" + deviceToken);
        // Empty tokens are ignored and leave the stored state unchanged.
        if (StringUtil.isEmpty(deviceToken)) {
            return;
        }
        if (null == configPrefs) {
            configPrefs = WASharedPrefHelper.newInstance(context, "wa_sdk_push_config");
        }
        // The new token is stored as not uploaded before any upload starts, so a later init with
        // uploadingToken false uploads it again unless the flag has been set to true.
        configPrefs.saveBoolean("wa_sdk_token_uploaded", false);
        configPrefs.saveString("wa_sdk_push_device_token", deviceToken);

        // If an upload is already queued, the token is only stored here, not uploaded again.
        if (!uploadingToken) {
            uploadDeviceToken(deviceToken);
        }
    }

    void onRemoteMessage(final Context context, final RemoteMessage remoteMessage) {
        if (null == remoteMessage) {
            return;
        }
        // From Android O, a receiver for the internal opened action is registered at runtime, once
        // per instance, because manifest receivers no longer get most implicit broadcasts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && null == pushReceiver) {
            receiverFilter = new IntentFilter("com.wa.sdk.push.intent.INTERNAL_NOTIFICATION_OPENED");
            pushReceiver = new WAPushReceiver();
            context.registerReceiver(pushReceiver, receiverFilter);
        }
        // Check if message contains a data payload.
        Map<String, String> data = remoteMessage.getData();
        if (null != data && !data.isEmpty()) {
            LogUtil.d(PushLog.TAG, "Message data payload: " + data);
            String msgSource = data.get("msgSource");
            // Only messages with msgSource WA are shown; others are logged and dropped.
            if ("WA".equals(msgSource)) {
                String msgId = data.get("msgId");
                String title = data.get("title");
                String body = data.get("content");
                String icon = data.get("icon");
                String alert = data.get("alertType");
                String extInfoStr = data.get("extInfo");
                // Each key of the extInfo JSON is copied into data as a string, overwriting any
                // key with the same name; invalid extInfo is skipped and the notification still
                // shows with the raw data.
                if (!StringUtil.isEmpty(extInfoStr)) {
                    try {
                        JSONObject extInfo = new JSONObject(extInfoStr);
                        Iterator<String> iter = extInfo.keys();
                        while (iter.hasNext()) {
                            String key = iter.next();
                            data.put(key, extInfo.optString(key, ""));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // sendReceived is true here, so a received receipt is sent unless showNotification
                // returns early.
                showNotification(context, remoteMessage.getFrom(), msgId, remoteMessage.getSentTime(), remoteMessage.getCollapseKey(), title, body, icon, alert, data, true);
            } else {
                LogUtil.e(PushLog.TAG, "Message source only support WA");
            }
        } else {
            LogUtil.e(PushLog.TAG, "Parse message error: Message data payload is empty");
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void showNotification(final Context context, final String from, final String msgId, final long sendTime, final String collapseKey,
                                  final String title, final String content, final String icon, final String alertType, final Map<String, String> extData, boolean sendReceived) {
        LogUtil.d(PushLog.TAG, "WAPushApi-showNotification, Id: " + msgId + "From: " + from + "\nTitle: " + title + "\nBody: " + content);
        // Without data there is nothing to show, so neither a notification nor a receipt is
        // produced.
        if (null == extData || extData.isEmpty()) return;

        LogUtil.d(PushLog.TAG, "WAPushApi-Message data payload: " + extData);
        // actionType defaults to 2 when missing or not a number; for example "3" becomes 3, while
        // "x" leaves 2.
        int actionType = 2;
        try {
            String actionStr = extData.get("actionType");
            if (!StringUtil.isEmpty(actionStr)) {
                actionType = Integer.valueOf(actionStr);
            }
        } catch (NumberFormatException nfe) {
            LogUtil.d(PushLog.TAG, "WAPushApi--Parse action type error");
        }
        // Action type 3 only verifies the firebase token and shows nothing
        if (3 == actionType) {
            LogUtil.d(PushLog.TAG, "WAPushApi-Received a message witch verify firebase token");
            return;
        }
        // The receipt is sent with times 0, so a failing receipt is retried with times 1, 2 and 3
        // before being dropped, four attempts in all while online.
        if (sendReceived && !StringUtil.isEmpty(msgId)) {
            sendReceivedReceipt(msgId, 0);
        }

        Bundle dataBundle = new Bundle();
        dataBundle.putString("from", from);
        dataBundle.putString("msgId", msgId);
        dataBundle.putLong("sent_time", sendTime);
        dataBundle.putString("collapse_key", collapseKey);
        // extData entries are added after the fixed keys, so an entry named msgId or from replaces
        // those values.
        for (Map.Entry<String, String> item : extData.entrySet()) {
            dataBundle.putString(item.getKey(), item.getValue());
        }

        Intent intent = new Intent("com.wa.sdk.push.intent.INTERNAL_NOTIFICATION_OPENED");
        // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach the app even when it is in the
        // stopped state.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.putExtras(dataBundle);

        // Using the counter as the request code gives each notification a separate PendingIntent;
        // FLAG_UPDATE_CURRENT replaces the extras only if a request code repeats, such as after a
        // process restart.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationCounter, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        ApplicationInfo appInfo = context.getApplicationInfo();
        int iconId = appInfo.icon;
        if (!StringUtil.isEmpty(icon)) {
            // The icon field names a drawable resource; getIdentifier returns 0 when no such
            // resource exists, and the app icon is used instead.
            iconId = context.getResources().getIdentifier(icon, "drawable", context.getPackageName());
            if (0 == iconId) {
                LogUtil.e(PushLog.TAG, "WAPushApi-Icon resource named \"" + icon + "\" not found, use default icon");
                iconId = appInfo.icon;
            }
        }
        // Since android Oreo notification channel is needed.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(iconId)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        if (StringUtil.isEmpty(alertType)) {
            // A missing alertType gives all defaults: sound, vibration and lights.
            notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
        } else {
            try {
                int alert = Integer.valueOf(alertType);
                if (0 != alert) {
                    // alertType is a bit mask where 2 is sound, 4 is vibrate and 8 is lights. For
                    // example, "6" gives sound and vibrate, "0" skips setDefaults entirely, and
                    // bit 1 is ignored.
                    int defaults = 2 == (alert & 2) ? Notification.DEFAULT_SOUND : 0;
                    if (4 == (alert & 4)) {
                        defaults |= Notification.DEFAULT_VIBRATE;
                    }
                    if (8 == (alert & 8)) {
                        defaults |= Notification.DEFAULT_LIGHTS;
                    }
                    notificationBuilder.setDefaults(defaults);
                }
            } catch (NumberFormatException nfe) {
                LogUtil.e(PushLog.TAG, "WAPushApi-Parse alert type error:" + LogUtil.getStackTrace(nfe));
                notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
            }
        }
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "wing_channel_01";
            notificationBuilder.setChannelId(channelId);
            // Creating a channel that already exists does not change its importance, so calling
            // this for each notification keeps using one channel.
            NotificationChannel channel = new NotificationChannel(channelId, "WING", NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
        }
        // The post-increment uses the same value as the PendingIntent request code above.
        notificationManager.notify(notificationCounter++, notificationBuilder.build());
    }

    @SuppressWarnings("WeakerAccess")
    void sendOpenedReceipt(Context context, final String messageId, final String actionType, final int times) {
        // A tap can arrive in a process where init has not run, so the stores are created first.
        if (!initialized) {
            init(context);
        }
        WAExecutor.getInstance().addExecTask(new OpenNotificationConfirmTask(this, context, messageId, actionType, times));
    }

    private void sendReceivedReceipt(final String messageId, final int times) {
        WAExecutor.getInstance().addExecTask(new SendReceiptTask(this, messageId, times));
    }

    /**
     * Handles the outcome of a SendReceiptTask. Empty messageIds, or calls made before init, are
     * ignored.
     */
    @SuppressWarnings("WeakerAccess")
    final void onReceivedReceiptResult(boolean success, final String messageId, final int times) {
        if (receiptCachePrefs == null || StringUtil.isEmpty(messageId)) {
            return;
        }
        if (success) {
            if (receiptCachePrefs.contains(messageId)) {
                receiptCachePrefs.remove(messageId);
            }
        } else {
            // With a network, a failure is cached with times + 1 and retried ten minutes later;
            // once times reaches 3, the entry is removed and retrying stops.
            if (WANetworkManager.getInstance().isNetworkConnected()) {
                if (times < 3) {
                    try {
                        JSONObject cacheData = new JSONObject();
                        cacheData.putOpt("messageId", messageId);
                        cacheData.putOpt("times", times + 1);
                        receiptCachePrefs.saveString(messageId, cacheData.toString());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The retry runs only if the entry is still cached, so a success
                                // or removal in the meantime cancels it.
                                if (receiptCachePrefs.contains(messageId)) {
                                    sendReceivedReceipt(messageId, times + 1);
                                }
                            }
                        }, 10 * 60 * 1000L);
                    } catch (JSONException e) {
                        LogUtil.e(PushLog.TAG, "WAPushApi--onSendReceivedReceiptResult, package cache data error");
                    }
                } else {
                    if (receiptCachePrefs.contains(messageId)) {
                        receiptCachePrefs.remove(messageId);
                    }
                }
            } else {
                // Offline, the same times value is kept, so waiting without a network does not use
                // up attempts; the retry still fires after ten minutes.
                try {
                    receiptCachePrefs.saveString(messageId, new JSONObject().putOpt("messageId", messageId).putOpt("times", times).toString());
                } catch (JSONException e) {
                    LogUtil.e(PushLog.TAG, "WAPushApi--onSendReceivedReceiptResult, package cache data error");
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (receiptCachePrefs.contains(messageId)) {
                            sendReceivedReceipt(messageId, times);
                        }
                    }
                }, 10 * 60 * 1000L);
            }
        }
    }

    /**
     * Applies the same cache-and-retry rules as onReceivedReceiptResult to opened receipts,
     * keeping actionType in the cache entry so that retries resend the same action.
     */
    @SuppressWarnings("WeakerAccess")
    final void onOpenedReceiptResult(final Context context, boolean success, final String messageId, final String actionType, final int times){
        if (openedCachePrefs == null || StringUtil.isEmpty(messageId)) {
            return;
        }
        if (success) {
            if (openedCachePrefs.contains(messageId)) {
                openedCachePrefs.remove(messageId);
            }
        } else {
            if (WANetworkManager.getInstance().isNetworkConnected()) {
                if (times < 3) {
                    try {
                        JSONObject cacheData = new JSONObject();
                        cacheData.putOpt("messageId", messageId);
                        cacheData.putOpt("actionType", actionType);
                        cacheData.putOpt("times", times + 1);
                        openedCachePrefs.saveString(messageId, cacheData.toString());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (openedCachePrefs.contains(messageId)) {
                                    // The stored context is reused; sendOpenedReceipt runs init
                                    // first if needed.
                                    sendOpenedReceipt(context, messageId, actionType, times + 1);
                                }
                            }
                        }, 10 * 60 * 1000L);
                    } catch (JSONException e) {
                        LogUtil.e(PushLog.TAG, "WAPushApi--onSendReceivedReceiptResult, package cache data error");
                    }
                } else {
                    if (openedCachePrefs.contains(messageId)) {
                        openedCachePrefs.remove(messageId);
                    }
                }
            } else {
                try {
                    openedCachePrefs.saveString(messageId, new JSONObject().putOpt("messageId", messageId).putOpt("actionType", actionType).putOpt("times", times).toString());
                } catch (JSONException e) {
                    LogUtil.e(PushLog.TAG, "WAPushApi--onSendReceivedReceiptResult, package cache data error");
                }
                // Offline retries keep times unchanged, as for received receipts.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (openedCachePrefs.contains(messageId)) {
                            sendOpenedReceipt(context, messageId, actionType, times);
                        }
                    }
                }, 10 * 60 * 1000L);
            }
        }
    }
}

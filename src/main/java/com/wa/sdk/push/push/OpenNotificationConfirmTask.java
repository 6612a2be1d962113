/*
 * Reports to the SDK server that a push notification was opened, running on the WAExecutor queue
 * rather than the caller's thread. run gathers app, device and network details, builds an MD5
 * signature over them, and posts the parameters to the open_message_confirm endpoint. It then
 * passes the outcome, with messageId, actionType and times unchanged, to
 * WAPushApi.onOpenedReceiptResult, which drops the cached receipt on success or caches and
 * reschedules it on failure. The task keeps no state beyond its constructor values, so each retry
 * builds a new task.
 */
package com.wa.sdk.push.push;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.wa.sdk.common.WANetworkManager;
import com.wa.sdk.common.http.HttpRequest;
import com.wa.sdk.common.http.HttpResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.common.utils.WAUtil;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.push.PushLog;
import com.wa.sdk.push.PushVersion;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.security.NoSuchAlgorithmException;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

class OpenNotificationConfirmTask implements Runnable {

    final WAPushApi pushApi;
    final Context context;
    final String messageId;
    final String actionType;
    /**
     * Attempt count carried through to the result callback, which uses it to decide whether
     * another retry is allowed; it is not sent to the server.
     */
    final int times;

    OpenNotificationConfirmTask(WAPushApi pushApi, Context context, String messageId, String actionType, int times) {
        this.pushApi = pushApi;
        this.context = context;
        this.messageId = messageId;
        this.actionType = actionType;
        this.times = times;
    }

    @Override
    public void run() {
        PackageManager pm = context.getPackageManager();
        String appVersion = "";
        try {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            // If the package lookup fails, appVersion stays empty, and that empty value goes into
            // both the signature and the appVersion parameter.
            appVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String currLanguage = WAUtil.getCurrentLanguage(context);
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // The carrier name from the telephony service feeds both the signature and the carrier
        // parameter.
        String carrier = tm.getNetworkOperatorName();
        NetworkInfo ni = WANetworkManager.getInstance().getCurrentNetwork();

        // 0: no network, 1: wifi, 2: other
        int connectionType = 0;
        if (null != ni) {
            // Example: a Wi-Fi network gives 1, a mobile network gives 2, and a null current
            // network leaves 0.
            connectionType = ConnectivityManager.TYPE_WIFI == ni.getType() ? 1 : 2;
        }

        String deviceId = WAUtil.getDeviceId(context);
        String gaid = pushApi.getAdvertisingId(context);
        String os = WASdkProperties.getInstance().getOS();
        String channel = WASdkProperties.getInstance().getChannel();

        ////////////////////////////////////////////////////////////////////////////////
        StringBuilder signBuilder = new StringBuilder();
        // The signature is the MD5 hex of these values joined in this exact order. The literal 0
        // and "" values stand for deeplinkType, deeplink, idfa, idfv and extInfo, matching the
        // request parameters. Changing the order or adding or removing a value changes the hash.
        // channel is included only when it is non-empty, just as cpsChannel is sent only then.
        signBuilder.append(WASdkProperties.getInstance().getSdkAppId()).append(WASdkProperties.getInstance().getSdkAppKey());
        signBuilder.append(PushVersion.version).append(WASdkProperties.getInstance().getClientId()).append(WASdkProperties.getInstance().getUserId());
        // An empty actionType is appended as an empty string, which matches the actionType
        // parameter sent below.
        signBuilder.append(messageId).append(StringUtil.isEmpty(this.actionType) ? "" : actionType).append(Build.VERSION.SDK_INT).append(Build.VERSION.RELEASE);
        signBuilder.append(appVersion).append(0).append("").append(currLanguage).append(carrier).append(connectionType).append(deviceId).append(WAUtil.getMac(context));
        signBuilder.append("").append("").append(gaid).append(WAUtil.getAndroidId(context)).append(Build.MODEL).append(WAUtil.getDeviceType()).append(Build.MODEL);
        if (!StringUtil.isEmpty(channel)) {
            signBuilder.append(channel);
        }
        signBuilder.append("");
        String signStr = null;
        try {
            // If MD5 is unavailable, the exception is logged and signStr stays null, so osign is
            // put into the parameters with a null value.
            signStr = WAUtil.getMD5Hex(signBuilder.toString());
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e(PushLog.TAG, "WAPushApi--Open notification get sign string failed: " + LogUtil.getStackTrace(e));
        }
        LogUtil.d(PushLog.TAG, "WAPushApi--Open notification sign:" + signStr);
        ///////////////////////////////////////////////////////////////////////////////

        SortedMap<String, Object> parameters = new TreeMap<>();

        // The TreeMap keeps the parameter keys in alphabetical order.
        parameters.put("appId", WASdkProperties.getInstance().getSdkAppId());
        parameters.put("sdkId", WASdkProperties.getInstance().getSdkId());
        parameters.put("sdkVer", PushVersion.version);
        parameters.put("os", os);
        parameters.put("clientId", WASdkProperties.getInstance().getClientId());
        parameters.put("userId", WASdkProperties.getInstance().getUserId());
        parameters.put("osVersion", WAUtil.getClientOsVersion());
        parameters.put("systemVersion", Build.VERSION.RELEASE);
        parameters.put("appVersion", appVersion);
        parameters.put("msgId", messageId);
        parameters.put("actionType", StringUtil.isEmpty(actionType) ? "" : actionType);
        parameters.put("deeplinkType", 0);
        parameters.put("deeplink", "");
        // language, imei, mac and androidId are read from WAUtil again here rather than reused, so
        // these calls must return the same values they gave for the signature.
        parameters.put("language", WAUtil.getCurrentLanguage(context));
        parameters.put("carrier", carrier);
        parameters.put("wifi", connectionType);
        parameters.put("imei", WAUtil.getDeviceId(context));
        parameters.put("mac", WAUtil.getMac(context));
        parameters.put("idfa", "");
        parameters.put("idfv", "");
        parameters.put("adsId", gaid);
        parameters.put("androidId", WAUtil.getAndroidId(context));
        parameters.put("deviceName", Build.MODEL);
        parameters.put("deviceType", WAUtil.getDeviceType());
        parameters.put("deviceBrand", Build.BRAND);
        parameters.put("model", Build.MODEL);
        if (!StringUtil.isEmpty(channel)) {
            parameters.put("cpsChannel", channel);
        }
        parameters.put("extInfo", "");
        parameters.put("osign", signStr);

        try {
            // The request blocks this executor thread until the server responds or an IOException
            // is thrown.
            HttpResult<String> httpResult = HttpRequest.httpPostRequest(PushLog.TAG, WASdkProperties.getInstance().getSdkRequestBaseUrl() + "/v1/push_message/open_message_confirm.do", parameters);

            String resultJson = httpResult.getResponseData();
            LogUtil.d(PushLog.TAG, "WAPushApi--Open notification response data:" + resultJson);
            int code;
            String msg;
            // Success needs both an HTTP 200 status and a JSON body whose code field is 200;
            // optInt gives 0 when code is missing, which counts as failure.
            if (HttpURLConnection.HTTP_OK == httpResult.getResponseCode()) {
                JSONObject jsonObject = new JSONObject(resultJson);
                code = jsonObject.optInt("code");
                msg = jsonObject.optString("msg");
                if (HttpURLConnection.HTTP_OK == code) {
                    LogUtil.i(PushLog.TAG, "WAPushApi--Open notification request success: " + msg);
                    pushApi.onOpenedReceiptResult(context, true, messageId, actionType, times);
                } else {
                    LogUtil.e(PushLog.TAG, "WAPushApi--Open notification request error: " + msg);
                    pushApi.onOpenedReceiptResult(context, false, messageId, actionType, times);
                }
            } else {
                // The error body is parsed as JSON too; a body that is not JSON throws
                // JSONException and reaches the catch below, which also reports failure.
                JSONObject jsonObject = new JSONObject(resultJson);
                code = jsonObject.optInt("code");
                msg = jsonObject.optString("msg");

                LogUtil.e(PushLog.TAG, "WAPushApi--Open notification error code: " + code + " message:" + msg);
                pushApi.onOpenedReceiptResult(context, false, messageId, actionType, times);
            }
        } catch (IOException | JSONException e) {
            // Network and parse errors count as a failed attempt, so the receipt is cached and
            // retried the same way as a server-side error.
            LogUtil.e(PushLog.TAG, "WAPushApi--Open notification exception: " + LogUtil.getStackTrace(e));
            pushApi.onOpenedReceiptResult(context, false, messageId, actionType, times);
        }
    }
}

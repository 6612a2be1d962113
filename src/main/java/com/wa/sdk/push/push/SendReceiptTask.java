/*
 * This sends a delivery receipt for one push message id to the send_receipt endpoint. It reports
 * the outcome back through the api's onReceivedReceiptResult, passing along the message id and the
 * times value it was built with. The signature follows the same scheme as the token refresh, but
 * ends with the message id instead of an access token. Each handled outcome makes one callback. It
 * passes true only when the HTTP status and the JSON code field are both 200. It passes false for
 * any other status, body code, IO error or unparsable body.
 */
package com.wa.sdk.push.push;

import com.wa.sdk.common.http.HttpRequest;
import com.wa.sdk.common.http.HttpResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.common.utils.WAUtil;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.push.PushLog;
import com.wa.sdk.push.PushVersion;
import com.wa.sdk.push.model.PushResult;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.security.NoSuchAlgorithmException;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

class SendReceiptTask implements Runnable {
    final WAPushApi api;
    final String msgId;
    /**
     * This is passed back unchanged in every onReceivedReceiptResult call and is not read anywhere
     * else here.
     */
    final int times;

    SendReceiptTask(WAPushApi api, String msgId, int times) {
        this.api = api;
        this.msgId = msgId;
        this.times = times;
    }

    @Override
    public void run() {
        PushResult result = new PushResult();
        // Compute signature
        StringBuilder sb = new StringBuilder();
        sb.append(WASdkProperties.getInstance().getSdkAppId());
        sb.append(WASdkProperties.getInstance().getSdkAppKey());
        sb.append(PushVersion.version);
        sb.append(WASdkProperties.getInstance().getClientId());
        sb.append(WASdkProperties.getInstance().getUserId());
        // The fields are concatenated without separators in this fixed order, and moving or
        // delimiting any field changes the digest.
        sb.append(msgId);

        // The sign string holds the app key, so it is not logged
        LogUtil.d(PushLog.TAG, "WAPushApi--Notification receipt sign string built");
        String sign;
        try {
            sign = WAUtil.getMD5Hex(sb.toString());
        } catch (NoSuchAlgorithmException e) {
            sign = null;
            LogUtil.e(PushLog.TAG, "WAPushApi--Notification receipt get sign string failed: " + LogUtil.getStackTrace(e));
        }
        // sign is null here if MD5 was unavailable, and the request still goes out with that
        // value.
        LogUtil.d(PushLog.TAG, "WAPushApi--Notification receipt sign:" + sign);
        // Keys iterate alphabetically in the TreeMap: appId, clientId, msgId, os, osign, sdkVer,
        // userId.
        SortedMap<String, Object> params = new TreeMap<>();
        params.put("sdkVer", PushVersion.version);
        params.put("os", WASdkProperties.getInstance().getOS());
        params.put("clientId", WASdkProperties.getInstance().getClientId());
        params.put("userId", WASdkProperties.getInstance().getUserId());
        params.put("appId", WASdkProperties.getInstance().getSdkAppId());
        params.put("msgId", msgId);
        params.put("osign", sign);

        try {
            // Client http request
            HttpResult<String> httpResult = HttpRequest.httpPostRequest(PushLog.TAG,
                    WASdkProperties.getInstance().getSdkRequestBaseUrl() + "/v1/push_message/send_receipt.do",
                    params);

            // Check response data
            String responseData = httpResult.getResponseData();
            LogUtil.d(PushLog.TAG, "WAPushApi--Notification receipt response data:" + responseData);
            if (HttpURLConnection.HTTP_OK == httpResult.getResponseCode()) {
                JSONObject jsonObject = new JSONObject(responseData);
                int code = jsonObject.optInt("code");
                String msg = jsonObject.optString("msg");
                // For example, HTTP 200 with body {"code":403,"msg":"denied"} takes the else
                // branch, giving result code 400, message denied and a false callback. A missing
                // code reads as 0 through optInt and fails the same way.
                if (HttpURLConnection.HTTP_OK == code) {  // success
                    result.setCode(HttpURLConnection.HTTP_OK);
                    result.setMessage(msg);
                    api.onReceivedReceiptResult(true, msgId, times);
                } else {
                    result.setCode(HttpURLConnection.HTTP_BAD_REQUEST);
                    result.setMessage(msg == null ? "Notification receipt request error" : msg);
                    api.onReceivedReceiptResult(false, msgId, times);
                }
            } else {
                // The error body is still parsed as JSON, and a non-JSON body throws
                // JSONException, which is reported by the catch below.
                JSONObject jsonObject = new JSONObject(responseData);
                int code = jsonObject.optInt("code");
                String msg = jsonObject.optString("msg");
                result.setCode(HttpURLConnection.HTTP_BAD_REQUEST);
                result.setMessage(msg == null ? "Notification receipt request error: " + code : msg);
                api.onReceivedReceiptResult(false, msgId, times);
            }
        } catch (IOException | JSONException e) {
            // IO and JSON failures both map to code 400, carrying the exception text, and still
            // notify the api with false so the receipt is reported as failed.
            result.setCode(HttpURLConnection.HTTP_BAD_REQUEST);
            result.setMessage(e.toString());
            LogUtil.e(PushLog.TAG, "WAPushApi--Notification receipt error: " + LogUtil.getStackTrace(e));
            api.onReceivedReceiptResult(false, msgId, times);
        }
    }
}

/*
 * As a Runnable, this posts the given access token with a signed parameter set to the
 * refresh_token endpoint. The signature is the MD5 hex digest of app id, app key, push version,
 * client id, user id and token, joined in that order. The refresh succeeds only when the HTTP
 * status and the JSON body's code field are both 200. Only then does it set the
 * wa_sdk_token_uploaded preference on the shared api. The api's uploadingToken flag is cleared at
 * the end of the run.
 */
package com.wa.sdk.push.push;

import com.wa.sdk.common.http.HttpRequest;
import com.wa.sdk.common.http.HttpResult;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.LogUtil;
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

class RefreshTokenTask implements Runnable {
    final WAPushApi api;
    final String accessToken;

    RefreshTokenTask(WAPushApi api, String accessToken) {
        this.api = api;
        this.accessToken = accessToken;
    }

    @Override
    public void run() {
        WAResult<Void> result = new WAResult<>();
        // Compute signature
        StringBuilder sb = new StringBuilder();
        sb.append(WASdkProperties.getInstance().getSdkAppId());
        sb.append(WASdkProperties.getInstance().getSdkAppKey());
        sb.append(PushVersion.version);
        sb.append(WASdkProperties.getInstance().getClientId());
        sb.append(WASdkProperties.getInstance().getUserId());
        // The fields are joined with no separators, so reordering or delimiting any of them
        // produces a different sign.
        sb.append(accessToken);

        // The sign string holds the app key and the access token, so it is not logged
        LogUtil.d(PushLog.TAG, "WAPushApi--Refresh token sign string built");
        String sign;
        try {
            sign = WAUtil.getMD5Hex(sb.toString());
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable, sign stays null and the request is still sent with that null
            // osign value.
            sign = null;
            LogUtil.e(PushLog.TAG, "WAPushApi--Refresh token get sign string failed: " + LogUtil.getStackTrace(e));
        }
        LogUtil.d(PushLog.TAG, "WAPushApi--Refresh token sign:" + sign);
        // A TreeMap keeps the parameters ordered by key name, so they iterate as accessToken,
        // appId, clientId, os, osign, sdkVer, userId.
        SortedMap<String, Object> params = new TreeMap<>();
        params.put("sdkVer", PushVersion.version);
        params.put("os", WASdkProperties.getInstance().getOS());
        params.put("clientId", WASdkProperties.getInstance().getClientId());
        params.put("userId", WASdkProperties.getInstance().getUserId());
        params.put("appId", WASdkProperties.getInstance().getSdkAppId());
        params.put("accessToken", accessToken);
        params.put("osign", sign);

        try {
            // Client http request
            HttpResult<String> httpResult = HttpRequest.httpPostRequest(PushLog.TAG,
                    WASdkProperties.getInstance().getSdkRequestBaseUrl() + "/v1/push_message/refresh_token.do",
                    params);

            // Check response data
            String responseData = httpResult.getResponseData();
            LogUtil.d(PushLog.TAG, "WAPushApi--Refresh token response data:" +
                    responseData);
            // Both checks must pass. For example, HTTP 200 with body {"code":500,"msg":"x"} ends
            // with result code 400 and message x, and the preference is not written. optInt yields
            // 0 when code is absent, which also counts as failure.
            if (HttpURLConnection.HTTP_OK == httpResult.getResponseCode()) {
                JSONObject jsonObject = new JSONObject(responseData);
                int code = jsonObject.optInt("code");
                String msg = jsonObject.optString("msg");
                if (HttpURLConnection.HTTP_OK == code) {  // success
                    result.setCode(HttpURLConnection.HTTP_OK);
                    result.setMessage(msg);
                    api.configPrefs.saveBoolean("wa_sdk_token_uploaded", true);
                } else {
                    result.setCode(HttpURLConnection.HTTP_BAD_REQUEST);
                    result.setMessage(msg == null ? "Refresh token request error" : msg);
                }
            } else {
                // A non-200 response body is still parsed as JSON, and a body that is not JSON
                // throws JSONException into the catch below.
                JSONObject jsonObject = new JSONObject(responseData);
                int code = jsonObject.optInt("code");
                String msg = jsonObject.optString("msg");
                result.setCode(HttpURLConnection.HTTP_BAD_REQUEST);
                result.setMessage(msg == null ? "Refresh token request error: " + code : msg);
            }
        } catch (IOException | JSONException e) {
            // Network failures and unparsable bodies both become code 400, with the exception text
            // as the message.
            result.setCode(HttpURLConnection.HTTP_BAD_REQUEST);
            result.setMessage(e.toString());
            LogUtil.e(PushLog.TAG, "WAPushApi--Refresh token error: " + LogUtil.getStackTrace(e));
        }

        // This is reached after every outcome handled above, so the flag is cleared whether the
        // refresh succeeded or failed.
        api.uploadingToken = false;
    }
}

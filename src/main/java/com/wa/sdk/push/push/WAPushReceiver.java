/*
 * Handles clicks on push notifications. For the internal opened action it routes by actionType to
 * the host app, another installed app, the Play store or a browser. It then sends an opened
 * receipt with the message id and an outcome code, and rebroadcasts the notification data, without
 * routing keys, to the host package. openUrl is the shared browser fallback and adds referrer data
 * to store links.
 */
package com.wa.sdk.push.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.push.PushLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理通知点击事件，上报回执并把消息转发给应用
 */
public class WAPushReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions, and intents with no extras or no msgId, are dropped without a receipt,
        // since the receipt is keyed on msgId.
        if (null != intent && "com.wa.sdk.push.intent.INTERNAL_NOTIFICATION_OPENED".equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            if (null == bundle)
                return;
            String msgId = bundle.getString("msgId", "");
            if (StringUtil.isEmpty(msgId))
                return;
            // A copy keeps the original bundle readable for routing, while the forwarded extras
            // lose display and routing keys but keep msgId and custom fields.
            Bundle extras = new Bundle(bundle);
            extras.remove("msgSource");
            extras.remove("clickAction");
            extras.remove("icon");
            extras.remove("actionType");
            extras.remove("actionValue");
            extras.remove("alertType");
            // Receipt outcome code: empty when nothing was opened, 1 after another app launches, 2
            // after the store app opens, 3 when a browser URL is attempted.
            String result = "";
            // A missing actionType defaults to 1 and launches the host app; types other than 1, 2
            // and 4 open nothing but still report and rebroadcast.
            if (1 == Integer.valueOf(bundle.getString("actionType", String.valueOf(1)))) {
                //1.1 启动App
                Intent handler = null;
                String clickAction = bundle.getString("clickAction", "");
                // An empty clickAction starts the host package's launcher activity; otherwise the
                // action string is resolved only within this package.
                if (StringUtil.isEmpty(bundle.getString("clickAction", ""))) {
                    //1.1.1 DEFAULT_ACTION，启动工程默认首页面
                    handler = new Intent(Intent.ACTION_MAIN);
                    handler.addCategory(Intent.CATEGORY_LAUNCHER);
                    handler.setComponent(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent());
                } else {
                    //1.1.2 直接启动标记了filter的启动页面
                    handler = new Intent(clickAction);
                    handler.setPackage(context.getPackageName());
                }
                // Needed because a receiver's context has no activity task to start into.
                handler.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(handler);
                } catch (Exception e) {
                    LogUtil.e(PushLog.TAG, "Open app failed: " + LogUtil.getStackTrace(e));
                }
            } else if (2 == Integer.valueOf(bundle.getString("actionType", String.valueOf(1)))
                    || 4 == Integer.valueOf(bundle.getString("actionType", String.valueOf(1)))) {
                //2.和4，打开APP或H5页面
                String actionValue = bundle.getString("actionValue", "");
                if (!StringUtil.isEmpty(actionValue)) {
                    try {
                        JSONObject jsonObject = new JSONObject(actionValue);
                        String pkgName = jsonObject.optString("packageName", "");
                        String referrer = jsonObject.optString("deeplink", "");
                        String url = jsonObject.optString("url", "");
                        // Tracking parameters for store links. Example: appId 7 and msgId 42 give
                        // source=WING_Push&appId=7&msgId=42&packageName= followed by the host
                        // package.
                        String medium = "source=WING_Push&appId=" + WASdkProperties.getInstance().getSdkAppId() + "&msgId=" + extras.get("msgId") + "&packageName=" + context.getPackageName();
                        if (StringUtil.isEmpty(pkgName)) {
                            //2.1 打开浏览器页面
                            result = StringUtil.isEmpty(url)?"":"3";
                            openUrl(context, url, referrer, medium);
                        } else {
                            //2.2 先拉起App，App未安装才打开url或Google play
                            Intent appPageIntent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
                            if (null != appPageIntent) {
                                //2.2.1先拉起App
                                appPageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                appPageIntent.putExtras(extras);
                                try {
                                    context.startActivity(appPageIntent);
                                    result = "1";
                                } catch (Exception e) {
                                    LogUtil.e(PushLog.TAG, "Open app failed: " + LogUtil.getStackTrace(e));
                                }
                            } else if (!StringUtil.isEmpty(url)) {
                                //2.2.2 有url时用浏览器打开
                                result = "3";
                                openUrl(context, url, referrer, medium);
                            } else {
                                //2.2.3 直接打开Google play
                                String googlePlayURL = "https://play.google.com/store/apps/details?id=" + pkgName + "&referrer=" + referrer + URLEncoder.encode((StringUtil.isEmpty(referrer) ? "" : "&") + medium, "UTF-8");
                                Uri storeLink = Uri.parse(googlePlayURL);
                                // Without a launchable store app, the plain details URL goes to
                                // openUrl, which re-adds the referrer because it matches a store
                                // link.
                                if (null == context.getPackageManager().getLaunchIntentForPackage("com.android.vending")) {
                                    result = "3";
                                    openUrl(context, "https://play.google.com/store/apps/details?id=" + pkgName, referrer, medium);
                                } else {
                                    Intent handler = new Intent(Intent.ACTION_VIEW);
                                    handler.setData(storeLink);
                                    handler.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    //优先直接打开Google Store app
                                    try {
                                        context.startActivity(handler);
                                        result = "2";
                                    } catch (Exception e) {
                                        LogUtil.e(PushLog.TAG, LogUtil.getStackTrace(e));
                                        //直接打开Google play失败，最后用浏览器打开
                                        result = "3";
                                        openUrl(context, "https://play.google.com/store/apps/details?id=" + pkgName, referrer, medium);
                                    }
                                }
                            }
                        }
                    } catch (JSONException | UnsupportedEncodingException e) {
                        LogUtil.e(PushLog.TAG, "WAPushHandleActivity--Parse actionValue error!" + LogUtil.getStackTrace(e));
                    }
                }
            }
            //4 回执上报
            WAPushApi.getInstance().sendOpenedReceipt(context, msgId, result, 0);
            //5.透传消息action
            Intent openedIntent = new Intent("com.wa.sdk.push.intent.NOTIFICATION_OPENED").putExtras(extras);
            // Limits the broadcast to the host package, so only its own receivers get the message
            // data.
            openedIntent.setPackage(context.getPackageName());
            context.sendBroadcast(openedIntent);
        }
    }

    /**
     * Starts a view intent for url; an empty url or a start failure is only logged, so callers
     * never see an error.
     */
    private void openUrl(Context context, String url, String referrer, String medium) {
        if (StringUtil.isEmpty(url)) {
            LogUtil.e(PushLog.TAG, "Open notification failed：url is null");
            return;
        }
        try {
            Intent handler = new Intent(Intent.ACTION_VIEW);
            // Only store links get referrer data; the separator depends on an existing query, e.g.
            // details?id=x gains &referrer=abc then the encoded medium.
            if (url.contains("play.google.com/store/apps")) {
                url += (url.contains("?") ? "&" : "?") + "referrer=" + referrer + (StringUtil.isEmpty(medium) ? "" : URLEncoder.encode((StringUtil.isEmpty(referrer) ? "" : "&") + medium, "UTF-8"));
            }
            handler.setData(Uri.parse(url));
            handler.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(handler);
        } catch (Exception e) {
            LogUtil.e(PushLog.TAG, "Open notification failed：" + LogUtil.getStackTrace(e));
        }
    }
}

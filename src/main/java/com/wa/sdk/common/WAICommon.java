/*
 * Declares what a CMN component offers: logging switches and log calls, permission checks answered
 * through WAPermissionCallback, an update link, announcements, the float view, ad pages and
 * analytics per activity, and hooks named after the Activity lifecycle. Answers that come later
 * arrive through callback parameters; only the ad page and analytics objects come back as return
 * values.
 */
package com.wa.sdk.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.wa.sdk.WAActivityAnalytics;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAPermissionCallback;
import com.wa.sdk.common.model.WAResult;

/**
 * CMN component type, reached through WACommonProxy.
 */
public interface WAICommon {

    void enableLogcat(Activity activity);

    void disableLogcat(Activity activity);

    void log(String tag, String content);

    void logEvent(String event, String tag, long timeMillis, String content);

    void checkSelfPermission(Activity activity, String permission, WAPermissionCallback callback);

    /**
     * Adds a rationale switch and its title and message text to the three-argument check.
     */
    void checkSelfPermission(Activity activity, String permission, boolean showRationale, String title, String msgContent, WAPermissionCallback callback);

    boolean onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void getAppUpdateLink(WACallback<String> callback);

    void floatView(Activity activity, boolean isResume);

    void getAnnouncementInfo(Activity activity);

    WAActivityAdPage getActivityAdPage(Activity activity, WACallback<WAResult> callback);

    WAActivityAnalytics getActivityAnalytics(Activity activity);

    /**
     * Each hook takes the same arguments as the Activity callback it is named after, so a host can
     * forward them one to one.
     */
    void onCreate(Activity activity, Bundle savedInstanceState);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onRestart(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onDestroy(Activity activity);
}

/*
 * Stand-in for the WINGA common component, the SDK's own service module (not here): it switches
 * its logging, answers permission checks from the app's real permission state, answers the app's
 * store page as the update link, and logs the lifecycle calls it takes.
 */
package stubs;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.wa.sdk.WAActivityAnalytics;
import com.wa.sdk.common.WAActivityAdPage;
import com.wa.sdk.common.WAICommon;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAPermissionCallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.core.WASdkProperties;

public class WingaCommon implements WAICommon {

    private boolean logcat;

    @Override
    public void enableLogcat(Activity activity) {
        logcat = true;
    }

    @Override
    public void disableLogcat(Activity activity) {
        logcat = false;
    }

    @Override
    public void log(String tag, String content) {
        if (logcat) {
            Log.d(tag, content);
        }
    }

    @Override
    public void logEvent(String event, String tag, long timeMillis, String content) {
        log(tag, event + " " + timeMillis + " " + content);
    }

    @Override
    public void checkSelfPermission(Activity activity, String permission, WAPermissionCallback callback) {
        callback.onRequestPermissionResult(permission,
                PackageManager.PERMISSION_GRANTED == activity.checkCallingOrSelfPermission(permission));
    }

    @Override
    public void checkSelfPermission(Activity activity, String permission, boolean showRationale, String title, String msgContent, WAPermissionCallback callback) {
        // In this stub the rationale flag, title and message are ignored, so no explanation is
        // shown; only the current grant state is answered.
        checkSelfPermission(activity, permission, callback);
    }

    @Override
    public boolean onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Answer.taken("onRequestPermissionsResult " + requestCode);
        // Always false in this stub: the permission result is logged, not handled.
        return false;
    }

    @Override
    public void getAppUpdateLink(WACallback<String> callback) {
        String link = "https://play.google.com/store/apps/details?id=" + WASdkProperties.getInstance().getApplicationContext().getPackageName();
        Answer.ok(callback, link, "update link " + link);
    }

    @Override
    public void floatView(Activity activity, boolean isResume) {
        Answer.taken("floatView " + isResume);
    }

    @Override
    public void getAnnouncementInfo(Activity activity) {
        Answer.taken("getAnnouncementInfo " + activity.getLocalClassName());
    }

    @Override
    public WAActivityAdPage getActivityAdPage(Activity activity, WACallback<WAResult> callback) {
        // Returns an empty page, and the callback is never called in this stub.
        return new WAActivityAdPage();
    }

    @Override
    public WAActivityAnalytics getActivityAnalytics(Activity activity) {
        return new WAActivityAnalytics();
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        Answer.taken("onCreate " + activity.getLocalClassName());
    }

    @Override
    public void onStart(Activity activity) {
        Answer.taken("onStart " + activity.getLocalClassName());
    }

    @Override
    public void onResume(Activity activity) {
        Answer.taken("onResume " + activity.getLocalClassName());
    }

    @Override
    public void onPause(Activity activity) {
        Answer.taken("onPause " + activity.getLocalClassName());
    }

    @Override
    public void onStop(Activity activity) {
        Answer.taken("onStop " + activity.getLocalClassName());
    }

    @Override
    public void onRestart(Activity activity) {
        Answer.taken("onRestart " + activity.getLocalClassName());
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        Answer.taken("onNewIntent " + intent.getAction());
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Answer.taken("onActivityResult " + requestCode + " " + resultCode);
    }

    @Override
    public void onDestroy(Activity activity) {
        Answer.taken("onDestroy " + activity.getLocalClassName());
    }
}

/*
 * Static facade that routes common-module calls to platform components obtained from
 * WAComponentFactory. Most single-target methods share one cached component for the "WINGA"
 * platform, created lazily by whichever method needs it first. The methods that take a platform
 * argument instead check that the platform is registered in WASdkProperties for "CMN", then create
 * that component for the one call. Lifecycle methods fan out to every platform registered under
 * "CMN". Whenever a component cannot be obtained, the method logs and returns early, yielding
 * null, false or nothing.
 */
package com.wa.sdk.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.wa.sdk.WAActivityAnalytics;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WACallbackManager;
import com.wa.sdk.common.model.WAPermissionCallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.core.WASdkProperties;

public final class WACommonProxy {

    /**
     * Shared by every method that targets the "WINGA" platform. It stays null until the factory
     * first returns a component, so a failed creation is retried on the next call.
     */
    private static WAICommon mCommonComponent;

    /***
     * 打开SDK Log
     */
    public static void enableLogcat(Activity activity){
        // Lazy initialisation repeated in each "WINGA" method: create the component only if it is
        // not cached yet, and bail out if the factory still returns null.
        if(mCommonComponent == null){
            mCommonComponent = (WAICommon)WAComponentFactory.createComponent("WINGA", "CMN");
            if(mCommonComponent == null){
                LogUtil.e("WA_INTERFACE_3.9.0", "Logcat dose not supported");
                return;
            }
        }

        mCommonComponent.enableLogcat(activity);
    }

    /***
     * 关闭SDK LOG
     */
    public static void disableLogcat(Activity activity){
        if(mCommonComponent == null){
            mCommonComponent = (WAICommon)WAComponentFactory.createComponent("WINGA", "CMN");
            if(mCommonComponent == null){
                LogUtil.e("WA_INTERFACE_3.9.0", "Logcat dose not supported");
                return;
            }
        }

        mCommonComponent.disableLogcat(activity);
    }

    /**
     * Uses the same cached component as the logcat switches, so logging goes through whichever
     * component enableLogcat or disableLogcat would use.
     */
    public static void log(String tag, String content){
        if(mCommonComponent == null){
            mCommonComponent = (WAICommon)WAComponentFactory.createComponent("WINGA", "CMN");
            if(mCommonComponent == null){
                LogUtil.e("WA_INTERFACE_3.9.0", "Logcat dose not supported");
                return;
            }
        }

        mCommonComponent.log(tag, content);
    }

    public static void logEvent(String event, String tag, long timeMillis, String content){
        if(mCommonComponent == null){
            mCommonComponent = (WAICommon)WAComponentFactory.createComponent("WINGA", "CMN");
            if(mCommonComponent == null){
                LogUtil.e("WA_INTERFACE_3.9.0", "Logcat dose not supported");
                return;
            }
        }

        // The timestamp is passed through unchanged; this class does not fill in or adjust it.
        mCommonComponent.logEvent(event, tag, timeMillis, content);
    }

    /***
     * 在Activity的{@link Activity#onActivityResult(int, int, Intent)}回调中调用此方法传递回调
     * @return 回调是否已被处理
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data){
        // Asks the callback manager singleton whether a registered callback consumed this result.
        // The four-argument overload below also uses it as its first step.
        return WACallbackManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 检查权限
     */
    public static void checkSelfPermission(@NonNull Activity activity, @NonNull String permission, WAPermissionCallback callback) {
        // On failure only a log line is written and the permission callback is not invoked.
        if(mCommonComponent == null){
            mCommonComponent = (WAICommon)WAComponentFactory.createComponent("WINGA", "CMN");
            if(mCommonComponent == null){
                LogUtil.e("WA_INTERFACE_3.9.0", "Logcat dose not supported");
                return;
            }
        }

        mCommonComponent.checkSelfPermission(activity, permission, callback);
    }

    /**
     * 检查权限
     */
    public static void checkSelfPermission(@NonNull Activity activity, @NonNull String permission, boolean showRationale, String title, String msgContent, WAPermissionCallback callback) {
        if(mCommonComponent == null){
            mCommonComponent = (WAICommon)WAComponentFactory.createComponent("WINGA", "CMN");
            if(mCommonComponent == null){
                LogUtil.e("WA_INTERFACE_3.9.0", "Logcat dose not supported");
                return;
            }
        }

        // showRationale, title and msgContent are forwarded as given; this method does not decide
        // whether or how a rationale is shown.
        mCommonComponent.checkSelfPermission(activity, permission, showRationale, title, msgContent, callback);
    }

    /**
     * 需在Activity的{@link Activity#onRequestPermissionsResult(int, String[], int[])}回调中调用此方法
     * @return true 消耗权限申请回调事件，false 不消耗权限申请回调事件
     */
    public static boolean onRequestPermissionsResult(@NonNull Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if(mCommonComponent == null){
            mCommonComponent = (WAICommon)WAComponentFactory.createComponent("WINGA", "CMN");
            if(mCommonComponent == null){
                LogUtil.e("WA_INTERFACE_3.9.0", "Logcat dose not supported");
                // Returning false tells the caller the permission result was not consumed, so it
                // can handle the event itself.
                return false;
            }
        }

        return mCommonComponent.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public static void getAppUpdateLink(WACallback<String> callback){
        if(mCommonComponent == null){
            mCommonComponent = (WAICommon)WAComponentFactory.createComponent("WINGA", "CMN");
            if(mCommonComponent == null){
                LogUtil.e("WA_INTERFACE_3.9.0", "Logcat dose not supported");
                // Unlike the other cached-component methods, this one reports an unavailable
                // component through the callback with CODE_ERROR; a null callback is simply
                // skipped.
                if (callback != null) {
                    callback.onError(WACallback.CODE_ERROR, "WINGA platform not support module CMN", null, null);
                }
                return;
            }
        }
        mCommonComponent.getAppUpdateLink(callback);
    }

    /**
     * 浮标
     *
     * @param activity activity
     */
    public static void floatView(@NonNull Activity activity, String platform, boolean isResume){
        // Two-stage gate: the platform must first have a "CMN" entry in WASdkProperties, and then
        // the factory must actually return a component. Either failure logs and returns. The
        // cached field is neither read nor updated here.
        if (WASdkProperties.getInstance().getComponent(platform, "CMN") == null) {
            LogUtil.e("WA_INTERFACE_3.9.0", "Common module dose not supported");
            return;
        }

        WAICommon common = (WAICommon)WAComponentFactory.createComponent(platform, "CMN");
        if(common == null){
            LogUtil.e("WA_INTERFACE_3.9.0", "Logcat dose not supported");
            return;
        }
        // isResume is forwarded as is; whether it shows, hides or refreshes the float view is up
        // to the component.
        common.floatView(activity, isResume);
    }

    /**
     * 获取公告内容
     *
     * @param activity activity
     */
    public static void getAnnouncementInfo(@NonNull Activity activity, String platform){
        if (WASdkProperties.getInstance().getComponent(platform, "CMN") == null) {
            LogUtil.e("WA_INTERFACE_3.9.0", "Common module dose not supported");
            return;
        }

        WAICommon common = (WAICommon)WAComponentFactory.createComponent(platform, "CMN");
        if(common == null){
            LogUtil.e("WA_INTERFACE_3.9.0", "Logcat dose not supported");
            return;
        }
        // Nothing is returned here, so any announcement data must come back through the component
        // itself.
        common.getAnnouncementInfo(activity);
    }


    /**
     * 获取活动广告页面
     */
    public static WAActivityAdPage getActivityAdPage(@NonNull Activity activity, String platform, WACallback<WAResult> callback) {
        if (WASdkProperties.getInstance().getComponent(platform, "CMN") == null) {
            LogUtil.e("WA_INTERFACE_3.9.0", "Common module dose not supported");
            // Both failure paths return null without invoking the callback, so callers must
            // null-check the result and cannot rely on the callback firing.
            return null;
        }

        WAICommon common = (WAICommon)WAComponentFactory.createComponent(platform, "CMN");
        if(common == null){
            LogUtil.e("WA_INTERFACE_3.9.0", "Logcat dose not supported");
            return null;
        }
        return common.getActivityAdPage(activity, callback);
    }

    /**
     * 获取Analytics对象
     *
     * @param activity activity
     */
    public static WAActivityAnalytics getActivityAnalytics(@NonNull Activity activity, String platform){
        if (WASdkProperties.getInstance().getComponent(platform, "CMN") == null) {
            LogUtil.e("WA_INTERFACE_3.9.0", "Common module dose not supported");
            // Same two-stage gate as floatView; a null result means the platform or its component
            // is unavailable.
            return null;
        }

        WAICommon common = (WAICommon)WAComponentFactory.createComponent(platform, "CMN");
        if(common == null){
            LogUtil.e("WA_INTERFACE_3.9.0", "Logcat dose not supported");
            return null;
        }
        return common.getActivityAnalytics(activity);
    }

    public static void onCreate(Activity activity, Bundle savedInstanceState) {
        // Iterates the platform keys of the components registered for "CMN" and creates each
        // platform's component, skipping null ones silently. Platforms are visited in the key
        // set's iteration order, and the cached "WINGA" field is not involved.
        for(String key : WASdkProperties.getInstance().getComponentsByModule("CMN").keySet()){
            WAICommon common = (WAICommon)WAComponentFactory.createComponent(key, "CMN");
            if(common != null){
                common.onCreate(activity, savedInstanceState);
            }
        }
    }

    public static void onStart(Activity activity) {
        for(String key : WASdkProperties.getInstance().getComponentsByModule("CMN").keySet()){
            WAICommon common = (WAICommon)WAComponentFactory.createComponent(key, "CMN");
            if(common != null){
                common.onStart(activity);
            }
        }
    }

    public static void onResume(Activity activity) {
        // Same fan-out as onCreate, so every registered common component sees the resume, not only
        // the cached one.
        for(String key : WASdkProperties.getInstance().getComponentsByModule("CMN").keySet()){
            WAICommon common = (WAICommon)WAComponentFactory.createComponent(key, "CMN");
            if(common != null){
                common.onResume(activity);
            }
        }
    }

    public static void onPause(Activity activity) {
        for(String key : WASdkProperties.getInstance().getComponentsByModule("CMN").keySet()){
            WAICommon common = (WAICommon)WAComponentFactory.createComponent(key, "CMN");
            if(common != null){
                common.onPause(activity);
            }
        }
    }

    public static void onStop(Activity activity) {
        // Same fan-out pattern; a platform whose factory creation fails is skipped without
        // logging.
        for(String key : WASdkProperties.getInstance().getComponentsByModule("CMN").keySet()){
            WAICommon common = (WAICommon)WAComponentFactory.createComponent(key, "CMN");
            if(common != null){
                common.onStop(activity);
            }
        }
    }

    public static void onRestart(Activity activity) {
        for(String key : WASdkProperties.getInstance().getComponentsByModule("CMN").keySet()){
            WAICommon common = (WAICommon)WAComponentFactory.createComponent(key, "CMN");
            if(common != null){
                common.onRestart(activity);
            }
        }
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        for(String key : WASdkProperties.getInstance().getComponentsByModule("CMN").keySet()){
            WAICommon common = (WAICommon)WAComponentFactory.createComponent(key, "CMN");
            if(common != null){
                // The same Intent instance is handed to each registered component in turn.
                common.onNewIntent(activity, intent);
            }
        }
    }

    /**
     * 在Activity的{@link Activity#onActivityResult(int, int, Intent)}回调中调用此方法
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Gives the callback manager first claim. If it returns true, for example because a
        // callback was registered for this request code, the per-platform components are not
        // notified at all. Only an unconsumed result reaches the loop below.
        if(onActivityResult(requestCode, resultCode, data)){
            return;
        }

        for(String key : WASdkProperties.getInstance().getComponentsByModule("CMN").keySet()){
            WAICommon common = (WAICommon)WAComponentFactory.createComponent(key, "CMN");
            if(common != null){
                common.onActivityResult(activity, requestCode, resultCode, data);
            }
        }
    }

    public static void onDestroy(Activity activity) {
        for(String key : WASdkProperties.getInstance().getComponentsByModule("CMN").keySet()){
            // The cached "WINGA" field is not cleared here, so it survives onDestroy and is reused
            // by later static calls.
            WAICommon common = (WAICommon)WAComponentFactory.createComponent(key, "CMN");
            if(common != null){
                common.onDestroy(activity);
            }
        }
    }
}

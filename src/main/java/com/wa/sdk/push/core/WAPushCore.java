/*
 * Push component hook for the SDK core: initialization stamps version and log tag, then starts
 * WAPushApi.
 */
package com.wa.sdk.push.core;

import android.app.Activity;

import com.wa.sdk.core.WAICore;
import com.wa.sdk.push.PushLog;
import com.wa.sdk.push.PushVersion;
import com.wa.sdk.push.push.WAPushApi;

public class WAPushCore extends WAICore {
    @Override
    public void initialize(Activity activity) {
        PushVersion.version = "3.9.0_PUSH3.9.0";
        // Set before init so its logs carry the tag, here WASDK_3.9.0_PUSH3.9.0.
        PushLog.TAG = "WASDK_" + PushVersion.version;

        //初始化注册
        WAPushApi.getInstance().init(activity);
    }

    @Override
    public void setDebugMode(boolean isDebugMode) {

    }


}

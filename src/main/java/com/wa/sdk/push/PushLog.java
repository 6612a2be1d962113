/*
 * Log tag of the push code: a fixed prefix plus PushVersion.version, reassignable.
 */
package com.wa.sdk.push;

/**
 * Log tag of the push module, set by WAPushCore.initialize from the SDK version.
 */
public class PushLog {

    public static String TAG = "WASDK_" + PushVersion.version;
}

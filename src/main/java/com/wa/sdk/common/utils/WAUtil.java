/*
 * Static helpers that read device and app values from Android services through the caller's
 * Context, plus a lower-case hex MD5. Each getter asks the framework on every call and keeps
 * nothing; getDeviceId and getMataDataFromManifest return "" or null instead of throwing on their
 * expected failures.
 */
package com.wa.sdk.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Device and app values read through the framework, and the MD5 used for request signs.
 */
public final class WAUtil {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes of str.
     */
    public static String getMD5Hex(String str) throws NoSuchAlgorithmException {
        // An MD5 digest is always 16 bytes, so the result is always 32 hex digits; fixing UTF-8
        // makes the same text give the same hash on every device.
        byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(Charset.forName("UTF-8")));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // The mask maps the signed byte into 0 to 255: byte -1 becomes 255 and prints "ff",
            // and byte 10 prints "0a".
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /**
     * The locale of the app's configuration, such as "en_US".
     */
    public static String getCurrentLanguage(Context context) {
        // Locale.toString joins language and country with an underscore; a locale without a
        // country gives only the language, such as "fr".
        return context.getResources().getConfiguration().locale.toString();
    }

    /**
     * The IMEI, or "" where the device does not give it to this app.
     */
    @SuppressWarnings("deprecation")
    public static String getDeviceId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = tm.getDeviceId();
            return null == deviceId ? "" : deviceId;
        } catch (SecurityException e) {
            return "";
        }
    }

    @SuppressWarnings("deprecation")
    public static String getMac(Context context) {
        // WifiManager is always taken from the application context, whatever Context the caller
        // passes.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo().getMacAddress();
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceType() {
        // The Build.DEVICE code name, which differs from the model name in Build.MODEL.
        return Build.DEVICE;
    }

    /**
     * The API level, the same number the open-notification sign takes from Build.VERSION.SDK_INT.
     */
    public static String getClientOsVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /**
     * The application meta-data value of name as a String, or null when it is absent.
     */
    public static String getMataDataFromManifest(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = null == info.metaData ? null : info.metaData.get(name);
            // String.valueOf turns meta-data that is not a String into text: an integer 5 gives
            // "5" and a boolean true gives "true".
            return null == value ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

/*
 * Wraps one private SharedPreferences file so SDK code can save, read and remove values by key.
 * Each write opens its own editor and applies it at once, so the new value is readable straight
 * away while the disk write finishes in the background.
 */
package com.wa.sdk.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * One SharedPreferences file of the app, opened by name.
 */
public final class WASharedPrefHelper {

    private final SharedPreferences preferences;

    private WASharedPrefHelper(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static WASharedPrefHelper newInstance(Context context, String name) {
        // MODE_PRIVATE keeps the file to this app; the same name always opens the same file, so
        // helpers made with one name share their data.
        return new WASharedPrefHelper(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public void saveBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void saveString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public Map<String, ?> getAll() {
        return preferences.getAll();
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}

/*
 * Stand-in for Firebase Analytics, whose events go to Firebase's servers: only the instance that
 * WAPushApi asks for, which records nothing.
 */
package com.google.firebase.analytics;

import android.content.Context;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (null == instance) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }
}

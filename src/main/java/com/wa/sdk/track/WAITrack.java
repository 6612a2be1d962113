/*
 * Contract of a TRA component: it receives every tracked WAEvent and Firebase token refreshes.
 */
package com.wa.sdk.track;

import android.content.Context;

import com.wa.sdk.track.model.WAEvent;

/**
 * TRA component type: a tracker of the app's events.
 */
public interface WAITrack {

    void onFirebaseTokenRefresed(Context context, String deviceToken);

    void trackEvent(Context context, WAEvent event);
}

/*
 * Contract for showing and hiding an entry icon over an activity.
 */
package com.wa.sdk.apw;

import android.app.Activity;

/**
 * APW component type: the app wall and its entry icon.
 */
public interface WAIApw {

    void showEntryFlowIcon(Activity activity);

    void hideEntryFlowIcon(Activity activity);
}

/*
 * Base class for CORE components: initialize and setDebugMode must be implemented, and
 * getGGAdvertisingId may be overridden.
 */
package com.wa.sdk.core;

import android.app.Activity;
import android.content.Context;

/**
 * CORE component type; WACoreProxy.initialize starts every registered one.
 */
public abstract class WAICore {

    public abstract void initialize(Activity activity);

    public abstract void setDebugMode(boolean isDebugMode);

    /**
     * The Google advertising id, or "" from a core component that does not read one.
     */
    public String getGGAdvertisingId(Context context) {
        return "";
    }
}

/*
 * Starts the SDK and records the game user's values. initialize loads the settings, context and
 * component registry that WAComponentFactory and the other classes here read; the setters write
 * straight into the WASdkProperties singleton and store null as given.
 */
package com.wa.sdk.core;

import android.app.Activity;

/**
 * Starts the SDK and takes the game user's values.
 */
public final class WACoreProxy {

    /**
     * Reads the SDK settings and initializes every registered CORE component.
     */
    public static void initialize(Activity activity) {
        // Must come first, because the loop below iterates the registry this call fills.
        WASdkProperties.getInstance().initialize(activity);
        for (String plaf : WASdkProperties.getInstance().getComponentsByModule("CORE").keySet()) {
            // A registered class that does not extend WAICore throws ClassCastException here.
            WAICore core = (WAICore) WAComponentFactory.createComponent(plaf, "CORE");
            if (null != core) {
                core.initialize(activity);
            }
        }
    }

    public static void setGameUserId(String gameUserId) {
        WASdkProperties.getInstance().gameUserId = gameUserId;
    }

    public static void setServerId(String serverId) {
        WASdkProperties.getInstance().serverId = serverId;
    }

    public static void setNickname(String nickname) {
        WASdkProperties.getInstance().gameUserNickname = nickname;
    }

    public static void setLevel(int level) {
        WASdkProperties.getInstance().level = level;
    }
}

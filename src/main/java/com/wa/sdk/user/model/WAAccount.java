/*
 * Immutable pair of a platform name and that platform's user id. Both are set once in the
 * constructor and read back unchanged through the getters.
 */
package com.wa.sdk.user.model;

/**
 * A platform account bound to the user.
 */
public class WAAccount {

    private final String platform;
    private final String platformUserId;

    public WAAccount(String platform, String platformUserId) {
        this.platform = platform;
        this.platformUserId = platformUserId;
    }

    public String getPlatform() {
        return platform;
    }

    public String getPlatformUserId() {
        return platformUserId;
    }
}

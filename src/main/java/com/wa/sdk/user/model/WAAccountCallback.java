/*
 * Listener told when the signed-in account changes, when a bound account changes (with bound true
 * or false), or when real-name certification changes.
 */
package com.wa.sdk.user.model;

import com.wa.sdk.common.model.WAResult;

/**
 * Changes made in the account manager.
 */
public interface WAAccountCallback {

    void onLoginAccountChanged(WALoginResult result);

    void onBoundAccountChanged(boolean bound, WABindResult result);

    void onRealNameAuthChanged(WAResult<WACertificationInfo> result);
}

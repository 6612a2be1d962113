/*
 * Extends the bind result callback with two progress notices: onBindingAccount, with a platform
 * and user id, and onLoginAccount, with a platform.
 */
package com.wa.sdk.user.model;

import com.wa.sdk.common.model.WACallback;

/**
 * Result of binding an account, with the steps of the binding on the way.
 */
public interface WABindCallback extends WACallback<WABindResult> {

    void onBindingAccount(String platform, String platformUserId);

    void onLoginAccount(String platform);
}

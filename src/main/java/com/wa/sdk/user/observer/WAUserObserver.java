/*
 * Abstract listener that a subclass fills in to receive each sign-in's code, message and result,
 * and each sign-out.
 */
package com.wa.sdk.user.observer;

import com.wa.sdk.user.model.WALoginResult;

/**
 * Hears the sign-ins and sign-outs of a user component.
 */
public abstract class WAUserObserver {

    public abstract void onLoginResult(int code, String message, WALoginResult loginResult);

    public abstract void onLogout();
}

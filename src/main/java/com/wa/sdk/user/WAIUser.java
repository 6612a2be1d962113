/*
 * Contract of a USR component: login with and without its own UI, logout, account binding and
 * switching, account info and authentication state, role data submission and user center notices.
 * Most operations answer later through a WACallback typed with a class from com.wa.sdk.user.model,
 * while binding and the account manager use their own callback types.
 */
package com.wa.sdk.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.user.model.WAAccountCallback;
import com.wa.sdk.user.model.WAAccountResult;
import com.wa.sdk.user.model.WABindCallback;
import com.wa.sdk.user.model.WACertificationInfo;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.user.model.WAUser;
import com.wa.sdk.user.model.WAUserCenterResult;
import com.wa.sdk.user.observer.WAUserObserver;

import java.util.Map;

/**
 * USR component type, reached through WAUserProxy.
 */
public interface WAIUser {

    void registerUserObserver(WAUserObserver observer);

    /**
     * login takes an extInfo string that loginUI lacks; both answer with WALoginResult.
     */
    void login(Activity activity, boolean isTip, WACallback<WALoginResult> callback, String extInfo);

    void loginUI(Activity activity, boolean isTip, WACallback<WALoginResult> callback);

    void clearLoginCache();

    /**
     * Two forms, one of which takes no Activity.
     */
    void logout();

    void logout(Activity activity);

    void bindingAccount(Activity activity, String accountType, String accountTag, WABindCallback callback);

    void queryBoundAccount(boolean queryAll, WACallback<WAAccountResult> callback);

    void unBindAccount(String accountType, String accountTag, WACallback<WAResult> callback);

    void switchAccount(Activity activity, WACallback<WALoginResult> callback);

    void createNewAccount(WACallback<WALoginResult> callback);

    void openAccountManager(Activity activity, WAAccountCallback callback);

    /**
     * Answers directly, with no callback.
     */
    boolean isBoundPlatformAccount();

    void getAccountInfo(Activity activity, WACallback<WAUser> callback);

    /**
     * The authentication state comes back as an Integer.
     */
    void queryLoginUserAuthenticateState(Activity activity, WACallback<Integer> callback);

    void setSuspendWindowChangeAccountListener(Activity activity, WACallback<WALoginResult> callback);

    void setSessionInvalidListener(WACallback<WAResult> callback);

    /**
     * Role data is a free map from names to values, taken with no callback.
     */
    void submitRoleData(Activity activity, Map<String, Object> data);

    /**
     * Takes a Context and an Intent rather than an Activity, and gives no answer back.
     */
    void entryLoginInit(Context context, Intent intent);

    void getUserCenterNoticeData(WACallback<WAUserCenterResult> callback);

    void showUserCenterNoticeUI(Context context, WACallback<WAUserCenterResult> callback);

    void queryUserCertificationInfo(Activity activity, WACallback<WACertificationInfo> callback);
}

package com.wa.sdk.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.common.utils.WAUtil;
import com.wa.sdk.core.WAComponent;
import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.user.model.WAAccountCallback;
import com.wa.sdk.user.model.WAAccountResult;
import com.wa.sdk.user.model.WABindCallback;
import com.wa.sdk.user.model.WACertificationInfo;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.user.model.WAUser;
import com.wa.sdk.user.model.WAUserCenterResult;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Static entry points that forward user calls to the registered user components.
 */
public final class WAUserProxy {

    /**
     * Determines whether the user API is available.
     * 
     * @param platform
     * @return
     */
    public static boolean isAvailable(String platform) {
        // A null result casts to null without error. A non-null component that is not a WAIUser
        // makes the cast throw ClassCastException rather than return false.
        return (WAIUser) WAComponentFactory.createComponent(platform, "USR") != null;
    }

    /**
     * Gets the current channel.
     * 
     * <p>
     * Returns the first registered user component other than WINGA, WECHAT
     * and QQ. If there is none, the value of the meta-data
     * com.wa.sdk.CHANNEL_CONFIG_MARK in the AndroidManifest.xml file is
     * returned, or an empty string when it is not set.
     * </p>
     * 
     * @return
     */
    public static String getCurrChannel() {
        Map<String,WAComponent> comps = WASdkProperties.getInstance().getComponentsByModule("USR");
        Set<String> currPlat = comps.keySet();
        // When several other platforms are registered, which one is returned depends on the
        // iteration order of the map from getComponentsByModule.
        for (String plat : currPlat) {
            if (!(plat.equals("WINGA") || plat.equals("WECHAT") || plat.equals("QQ"))) {
                return plat;
            }            
        }
        String channel = WAUtil.getMataDataFromManifest(WASdkProperties.getInstance().getApplicationContext(), "com.wa.sdk.CHANNEL_CONFIG_MARK");
        // A null or empty manifest value falls through to the final empty string, so this method
        // never returns null.
        if (!StringUtil.isEmpty(channel)) {
            return channel;
        }
        return "";
    }

    /**
     * Sets the login flow type.
     * 
     * @param mode
     */
    public static void setLoginFlowType(int mode) {
        WASdkProperties.getInstance().setLoginFlowType(mode);
    }

    /**
     * Login.
     * @param activity
     * @param platform
     * @param callback
     * @param hasExt
     */
    public static void login(Activity activity, String platform, final WACallback<WALoginResult> callback, String hasExt) {
        // The component is looked up under the caller's platform name. When it is unavailable, the
        // failure goes to the callback with code -102 and the method returns before any ext info
        // is built.
        WAIUser user = (WAIUser) WAComponentFactory.createComponent(platform, "USR");
        if (user == null) {
            if (callback != null) {
                callback.onError(WACallback.CODE_API_NOT_SUPPORTED, "Login api not supported for " + platform + " platform : load api failed", null, null);
            }
            return;
        }

        // YSDK platforms get the ext info wrapped in a JSON object together with the platform name
        StringBuffer extInfoBuffer = new StringBuffer();
        if (platform.startsWith("YSDK")) {
            extInfoBuffer.append("{");
            extInfoBuffer.append("\"platform\":\"" + platform + "\"");
            // hasExt is spliced in as raw JSON text without quoting or escaping, so it must
            // already be a valid JSON value such as an object or a quoted string. A null or empty
            // hasExt becomes an empty JSON string, so platform "YSDK" with no ext gives
            // {"platform":"YSDK","realExtInfo":""}. The platform name is not escaped either.
            extInfoBuffer.append(",\"realExtInfo\":" + (StringUtil.isEmpty(hasExt) ? "\"\"" : hasExt));
            extInfoBuffer.append("}");
        }
        // The buffer is non-empty only for platforms starting with "YSDK". Every other platform
        // receives hasExt unchanged, including null.
        user.login(activity, false, callback, extInfoBuffer.length() > 0 ? extInfoBuffer.toString() : hasExt);
    }

    /**
     * WA login UI.
     * @param activity
     * @param isTip
     * @param callback
     */
    public static void loginUI(Activity activity, boolean isTip, WACallback<WALoginResult> callback) {
        // UI login always goes through the WINGA component, whatever platform the game otherwise
        // uses.
        WAIUser user = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (user == null) {
            if (callback != null) {
                callback.onError(WACallback.CODE_API_NOT_SUPPORTED, "Login api not supported ui login : load api failed", null, null);
            }
            return;
        }

        user.loginUI(activity, isTip, callback);
    }

    /**
     * Clears the local login cache.
     * 
     */
    public static void clearLoginCache() {
        // If the WINGA component is unavailable, nothing is cleared and no error is reported.
        WAIUser user = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (user == null) {
            return;
        }

        user.clearLoginCache();
    }

    /**
     * Logout.
     */
    public static void logout() {
        Map<String, WAComponent> comps = WASdkProperties.getInstance().getComponentsByModule("USR");
        Iterator<WAComponent> it = comps.values().iterator();
        while (it.hasNext()) {
            WAComponent comp = it.next();
            // Each entry is resolved again through the factory from its plaf and module. A null
            // result is skipped, so one unavailable component does not stop the others from
            // logging out.
            WAIUser user = (WAIUser) WAComponentFactory.createComponent(comp.getPlaf(), comp.getModule());
            if (user == null) {
                continue;
            }
            user.logout();
        }
    }

    public static void logout(Activity activity) {
        Map<String, WAComponent> comps = WASdkProperties.getInstance().getComponentsByModule("USR");
        Iterator<WAComponent> it = comps.values().iterator();
        while (it.hasNext()) {
            WAComponent comp = it.next();
            // Same walk as logout(); each available component receives the same activity.
            WAIUser user = (WAIUser) WAComponentFactory.createComponent(comp.getPlaf(), comp.getModule());
            if (user == null) {
                continue;
            }
            user.logout(activity);
        }
    }

    /**
     * WA bind account.
     * 
     * @param activity
     * @param accountType
     * @param accountTag
     * @param callback
     */
    public static void bindingAccount(Activity activity, String accountType, String accountTag, WABindCallback callback) {
        WAIUser user = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (user == null) {
            if (callback != null) {
                LogUtil.e("WA_INTERFACE_3.9.0", "WAUserProxy--" + "WA account manager not supported");
                callback.onError(WACallback.CODE_ERROR, "WA account manager not supported", null, null);
            }
            return;
        }
        user.bindingAccount(activity, accountType, accountTag, callback);
    }

    /**
     * WA query bound accounts.
     * @param callback
     */
    public static void queryBoundAccount(WACallback<WAAccountResult> callback) {
        WAIUser user = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (user == null) {
            if (callback != null) {
                LogUtil.e("WA_INTERFACE_3.9.0", "WAUserProxy--" + "WA account manager not supported");
                callback.onError(WACallback.CODE_ERROR, "WA account manager not supported", null, null);
            }
            return;
        }
        user.queryBoundAccount(true, callback);
    }

    /**
     * WA unbind user's account.
     * 
     * @param accountType
     * @param accountTag
     * @param callback
     */
    public static void unBindAccount(String accountType, String accountTag, WACallback<WAResult> callback) {
        WAIUser user = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (user == null) {
            if (callback != null) {
                LogUtil.e("WA_INTERFACE_3.9.0", "WAUserProxy--" + "WA account manager not supported");
                callback.onError(WACallback.CODE_ERROR, "WA account manager not supported", null, null);
            }
            return;
        }
        user.unBindAccount(accountType, accountTag, callback);
    }

    /**
     * WA switch account.
     * QIHU360 switches through its own component; other platforms log out and log in again.
     * @param activity 
     * @param loginPlatform
     * @param callback call back of the success or failure of switch account.
     */
    public static void switchAccount(final Activity activity, final String loginPlatform, final WACallback<WALoginResult> callback) {
        // A null loginPlatform does not match here and falls through to the logout-and-login path.
        if ("QIHU360".equals(loginPlatform)) {
            // QIHU360 switches through its own component instead of the logout-and-login sequence.
            // When that component is unavailable, the caller gets -102, the same code login uses.
            WAIUser user = (WAIUser) WAComponentFactory.createComponent(loginPlatform, "USR");
            if (user == null) {
                LogUtil.e("WA_INTERFACE_3.9.0", "Login platform QIHU360 not supported!");
                if (callback != null) {
                    callback.onError(WACallback.CODE_API_NOT_SUPPORTED, "Login platform QIHU360 not supported!", null, null);
                }
                return;
            }
            user.switchAccount(activity, callback);
        } else {
            // Every registered user component is logged out before the new login starts. The login
            // is then requested with a null ext string, so YSDK platforms get the wrapper with an
            // empty realExtInfo.
            logout();
            // The wrapper is created even when callback is null, so the login still runs and its
            // result is dropped.
            login(activity, loginPlatform, new WACallback<WALoginResult>() {

                @Override
                public void onSuccess(int code, String msg, WALoginResult result) {
                    if (callback != null)
                        callback.onSuccess(code, msg, result);

                }

                @Override
                public void onCancel() {
                    // On this path a cancelled login reaches the caller as onError with code -203,
                    // so callers of switchAccount never get onCancel from it.
                    if (callback != null)
                        callback.onError(WACallback.CODE_LOGIN_FAILURE, "Login failed!", null, null);
                }

                @Override
                public void onError(int code, String msg, WALoginResult result, Throwable throwable) {
                    if (callback != null)
                        callback.onError(code, msg, result,throwable);

                }
                
            },null);
        }
    }
    
    /**
     * WA create a new access account.
     * @param callback
     */
    public static void createNewAccount(WACallback<WALoginResult> callback) {
        WAIUser user = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (user == null) {
            if (callback != null) {
                LogUtil.e("WA_INTERFACE_3.9.0", "WAUserProxy--" + "WA account manager not supported");
                callback.onError(WACallback.CODE_ERROR, "WA account manager not supported", null, null);
            }
            return;
        }
        user.createNewAccount(callback);
    }

    /**
     * WA open the account manager.
     * @param activity
     * @param callback
     */
    public static void openAccountManager(Activity activity, WAAccountCallback callback) {
        WAIUser user = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (user == null) {
            if (callback != null) {
                LogUtil.e("WA_INTERFACE_3.9.0", "WAUserProxy--" + "WA account manager not supported");
            }
            return;
        }
        user.openAccountManager(activity, callback);
    }
    
    /**
     * Whether a platform account is bound to the WA account.
     * @return
     */
    public static boolean isBoundPlatformAccount() {
        WAIUser user = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (user == null) {
            // Without the WINGA component this reports false, the same value as an unbound
            // account.
            return false;
        }
        return user.isBoundPlatformAccount();
    }

    /**
     * Obtains account info of a platform. 
     * @param activity
     * @param platform
     * @param wacallback
     */
    public static void getAccountInfo(Activity activity, String platform, WACallback<WAUser> wacallback) {
        WAIUser user = (WAIUser) WAComponentFactory.createComponent(platform, "USR");
        // The caller gets code 400, and the error is also logged even when no callback is given.
        if (user == null) {
            if (wacallback != null) {
                wacallback.onError(WACallback.CODE_ERROR, "Platform \"" + platform + "\" not supported!", null, null);
            }
            LogUtil.e("WA_INTERFACE_3.9.0", "Get account info failed: Platform \"" + platform + "\" not found");
            return;
        }
        user.getAccountInfo(activity, wacallback);
    }

    /**
     * Queries the identity authentication status of the login user.
     * 
     * @param activity
     * @param platform
     * @param wacallback
     */
    public static void queryLoginUserAuthenticateState(Activity activity, String platform, WACallback<Integer> wacallback) {
        WAIUser user = (WAIUser) WAComponentFactory.createComponent(platform, "USR");
        // Same failure contract as getAccountInfo: code 400 to the callback, plus a log line in
        // all cases.
        if (user == null) {
            if (wacallback != null) {
                wacallback.onError(WACallback.CODE_ERROR, "Platform \"" + platform + "\" not supported!", null, null);
            }
            LogUtil.e("WA_INTERFACE_3.9.0", "Query loginUser authenticate state failed: Platform \"" + platform + "\" not found");
            return;
        }
        user.queryLoginUserAuthenticateState(activity, wacallback);
    }

    /**
     * Registers a listener for account changes from the suspend window.
     * 
     * @param activity
     * @param platform
     * @param wacallback
     */
    public static void setSuspendWindowChangeAccountListener(Activity activity, String platform, WACallback<WALoginResult> wacallback) {
        WAIUser user = (WAIUser) WAComponentFactory.createComponent(platform, "USR");
        // The listener is registered only on the named platform's component. When that component
        // is unavailable, the callback gets code 400 once and nothing is registered.
        if (user == null) {
            if (wacallback != null) {
                wacallback.onError(WACallback.CODE_ERROR, "Platform \"" + platform + "\" not supported!", null, null);
            }
            LogUtil.e("WA_INTERFACE_3.9.0", "Set suspend window change account listener failed: Platform \"" + platform + "\" not found");
            return;
        }
        user.setSuspendWindowChangeAccountListener(activity, wacallback);
    }

    /**
     * Sets listeners for session invalidation.
     * 
     * @param platform
     * @param sessionInvalid
     */
    public static void setSessionInvalidListener(String platform, WACallback<WAResult> sessionInvalid) {
        WAIUser user = (WAIUser) WAComponentFactory.createComponent(platform, "USR");
        // The listener itself receives the 400 error when the platform is unavailable, so it can
        // fire once with no session having been created.
        if (user == null) {
            if (sessionInvalid != null) {
                sessionInvalid.onError(WACallback.CODE_ERROR, "Platform \"" + platform + "\" not supported!", null, null);
            }
            LogUtil.e("WA_INTERFACE_3.9.0", "Set session invalid listener failed: Platform \"" + platform + "\" not found");
            return;
        }
        user.setSessionInvalidListener(sessionInvalid);
    }

    /**
     * Submits role data.
     * 
     * @param platform
     * @param activity
     * @param data
     */
    public static void submitRoleData(String platform, Activity activity, Map<String, Object> data) {
        WAIUser user = (WAIUser) WAComponentFactory.createComponent(platform, "USR");
        // This method has no callback, so the log line is the only sign that the role data was not
        // submitted.
        if (user == null) {
            LogUtil.e("WA_INTERFACE_3.9.0", "Submit role data failed: Platform \"" + platform + "\" not found");
            return;
        }
        user.submitRoleData(activity, data);
    }

    /**
     * Passes the entry context and intent to every registered user component.
     * 
     * @param context
     * @param intent
     */
    public static void entryLoginInit(Context context, Intent intent) {
        Map<String, WAComponent> comps = WASdkProperties.getInstance().getComponentsByModule("USR");
        Iterator<WAComponent> it = comps.values().iterator();
        while (it.hasNext()) {
            WAComponent comp = it.next();
            // Every available user component gets the same context and intent, in the map's
            // iteration order. Unavailable ones are skipped.
            WAIUser user = (WAIUser) WAComponentFactory.createComponent(comp.getPlaf(), comp.getModule());
            if (user == null) {
                continue;
            }
            user.entryLoginInit(context, intent);
        }
    }

    /*****************************************************************************************
     *                                       User center
     *******************************************************************************************/


    /**
     * Get user center notice data information
     * @param callback
     */
    public static void getUserCenterNotice(WACallback<WAUserCenterResult> callback) {
        WAIUser user = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        // Code 400 goes to the callback, and a log line is written even without a callback.
        if (user == null) {
            if (callback != null) {
                callback.onError(WACallback.CODE_ERROR, "Platform \"WAConstants.CHANNEL_WA\" not supported!", null, null);
            }
            LogUtil.e("WA_INTERFACE_3.9.0", "WAUserProxy--" + "WA get user center Notice not supported");
            return;
        }
        user.getUserCenterNoticeData(callback);
    }
    
    /**
     * Show user center notice UI
     * @param context
     * @param callback
     */
    public static void showUserCenterNoticeUI(Context context, WACallback<WAUserCenterResult> callback) {
        WAIUser user = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (user == null) {
            if (callback != null) {
                callback.onError(WACallback.CODE_ERROR, "Platform \"WAConstants.CHANNEL_WA\" not supported!", null, null);
            }
            LogUtil.e("WA_INTERFACE_3.9.0", "WAUserProxy--" + "WA show user center ui not supported");
            return;
        }
        user.showUserCenterNoticeUI(context, callback);
    }

    /*****************************************************************************************
     *                                       认证中心
     *******************************************************************************************/

    /**
     * Queries the certification info of the login user.
     * 
     * @param activity
     * @param platform
     * @param wacallback
     */
    public static void queryUserCertificationInfo(Activity activity, String platform, WACallback<WACertificationInfo> wacallback) {
        WAIUser user = (WAIUser) WAComponentFactory.createComponent(platform, "USR");
        // Failure handling matches the other per-platform queries: code 400 to the callback and an
        // error log.
        if (user == null) {
            if (wacallback != null) {
                wacallback.onError(WACallback.CODE_ERROR, "Platform \"" + platform + "\" not supported!", null, null);
            }
            LogUtil.e("WA_INTERFACE_3.9.0", "Query loginUser authenticate state failed: Platform \"" + platform + "\" not found");
            return;
        }
        user.queryUserCertificationInfo(activity, wacallback);
    }

    /**
     * Only logs an error when the WA user component is unavailable.
     * @param activity
     * @param callback
     */
    public static void openAccountCenter(Activity activity, WAAccountCallback callback) {
        WAIUser user = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (user == null) {
            LogUtil.e("WA_INTERFACE_3.9.0", "WAUserProxy--" + "WA AccountCenter not supported");
            return;
        }
    }

    /**
     * Only logs an error when the WA user component is unavailable.
     * @param activity
     * @param callback
     */
    public static void openRealNameAuthManager(Activity activity, WACallback<WACertificationInfo> callback) {
        WAIUser user = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (user == null) {
            LogUtil.e("WA_INTERFACE_3.9.0", "WAUserProxy--" + "WA RealNameAuth not supported");
            return;
        }
    }

    /**
     * Always returns false; logs an error when the WA user component is unavailable.
     * @param activity
     * @return
     */
    public static boolean canOpenRealNameAuth(Activity activity) {
        WAIUser user = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (user == null) {
            LogUtil.e("WA_INTERFACE_3.9.0", "WAUserProxy--" + "WA RealNameAuth not supported");
            return false;
        }
        return false;
    }

    /*****************************************************************************************
     *                                       切换账号
     *******************************************************************************************/
    /**
     * Only logs an error when the WA user component is unavailable.
     * @param activity
     * @param callback
     */
    public static void openAccountSwitchManager(Activity activity, WACallback<WALoginResult> callback) {
        WAIUser user = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (user == null) {
            LogUtil.e("WA_INTERFACE_3.9.0", "WAUserProxy--" + "WA AccountSwitch not supported");
            return;
        }
    }

    /**
     * Always returns false; logs an error when the WA user component is unavailable.
     * @return
     */
    public static boolean canOpenAccountSwitch() {
        WAIUser user = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (user == null) {
            LogUtil.e("WA_INTERFACE_3.9.0", "WAUserProxy--" + "WA canOpenAccountSwitch not supported");
            return false;
        }
        return false;
    }

    /**
     * Always returns false; logs an error when the WA user component is unavailable.
     * @return
     */
    public static boolean canOpenAccountManager() {
        WAIUser user = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (user == null) {
            LogUtil.e("WA_INTERFACE_3.9.0", "WAUserProxy--" + "WA canOpenAccountManager not supported");
            return false;
        } 
        return false;
    }
}

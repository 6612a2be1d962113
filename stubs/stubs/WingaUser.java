/*
 * Stand-in for the WINGA user component, the SDK's own sign-in and account service (not here). It
 * keeps the signed-in user and the accounts bound to it: each sign-in makes a new user id and
 * tells every registered observer; binding gives the account a platform user id.
 */
package stubs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.user.WAIUser;
import com.wa.sdk.user.model.WAAccount;
import com.wa.sdk.user.model.WAAccountCallback;
import com.wa.sdk.user.model.WAAccountResult;
import com.wa.sdk.user.model.WABindCallback;
import com.wa.sdk.user.model.WABindResult;
import com.wa.sdk.user.model.WACertificationInfo;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.user.model.WAUser;
import com.wa.sdk.user.model.WAUserCenterResult;
import com.wa.sdk.user.observer.WAUserObserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class WingaUser implements WAIUser {

    private final List<WAUserObserver> observers = new CopyOnWriteArrayList<>();
    /**
     * Account type to platform user id, for the signed-in user.
     */
    private final Map<String, String> boundAccounts = new LinkedHashMap<>();
    private int lastUserId = 1000;
    private String userId;

    private WALoginResult signIn(String how, WACallback<WALoginResult> callback) {
        // No credentials are checked in this stub, and ids count up per instance: the first
        // sign-in gives 1001, the next 1002. Each sign-in also clears every account bound to the
        // previous user.
        userId = String.valueOf(++lastUserId);
        boundAccounts.clear();
        WALoginResult result = new WALoginResult();
        String message = "user " + userId + " signed in by " + how;
        for (WAUserObserver observer : observers) {
            observer.onLoginResult(WACallback.CODE_SUCCESS, message, result);
        }
        Answer.ok(callback, result, message);
        return result;
    }

    private boolean signedIn(WACallback<?> callback) {
        if (null == userId) {
            Answer.error(callback, WACallback.CODE_NOT_LOGIN, "no user signed in");
        }
        return null != userId;
    }

    @Override
    public void registerUserObserver(WAUserObserver observer) {
        observers.add(observer);
    }

    @Override
    public void login(Activity activity, boolean isTip, WACallback<WALoginResult> callback, String extInfo) {
        signIn("login, ext " + extInfo, callback);
    }

    @Override
    public void loginUI(Activity activity, boolean isTip, WACallback<WALoginResult> callback) {
        signIn("login UI", callback);
    }

    @Override
    public void clearLoginCache() {
        Answer.taken("clearLoginCache");
    }

    @Override
    public void logout() {
        userId = null;
        boundAccounts.clear();
        for (WAUserObserver observer : observers) {
            observer.onLogout();
        }
    }

    @Override
    public void logout(Activity activity) {
        logout();
    }

    @Override
    public void bindingAccount(Activity activity, String accountType, String accountTag, WABindCallback callback) {
        if (!signedIn(callback)) {
            return;
        }
        if (boundAccounts.containsKey(accountType)) {
            Answer.error(callback, WACallback.CODE_PLATFORM_BOUND_ALREADY, accountType + " is bound already");
            return;
        }
        // The platform user id is made up from the type and the user id, for example type FACEBOOK
        // for user 1001 gives facebook-1001.
        String platformUserId = accountType.toLowerCase() + "-" + userId;
        boundAccounts.put(accountType, platformUserId);
        if (null != callback) {
            callback.onBindingAccount(accountType, platformUserId);
        }
        Answer.ok(callback, new WABindResult(), "bound " + accountType + " " + platformUserId);
    }

    @Override
    public void queryBoundAccount(boolean queryAll, WACallback<WAAccountResult> callback) {
        if (!signedIn(callback)) {
            return;
        }
        List<WAAccount> accounts = new ArrayList<>();
        for (Map.Entry<String, String> account : boundAccounts.entrySet()) {
            accounts.add(new WAAccount(account.getKey(), account.getValue()));
        }
        Answer.ok(callback, new WAAccountResult(accounts), "accounts of user " + userId);
    }

    @Override
    public void unBindAccount(String accountType, String accountTag, WACallback<WAResult> callback) {
        // Unlike binding, this step needs no signed-in user in this stub, and accountTag is
        // ignored.
        if (null == boundAccounts.remove(accountType)) {
            Answer.error(callback, WACallback.CODE_ACCOUNT_NOT_FOUND, accountType + " is not bound");
            return;
        }
        Answer.ok(callback, new WAResult(), "unbound " + accountType);
    }

    @Override
    public void switchAccount(Activity activity, WACallback<WALoginResult> callback) {
        signIn("switch account", callback);
    }

    @Override
    public void createNewAccount(WACallback<WALoginResult> callback) {
        signIn("new account", callback);
    }

    /**
     * The user switches to another account there.
     */
    @Override
    public void openAccountManager(Activity activity, WAAccountCallback callback) {
        WALoginResult result = signIn("account manager", null);
        if (null != callback) {
            callback.onLoginAccountChanged(result);
        }
    }

    @Override
    public boolean isBoundPlatformAccount() {
        return !boundAccounts.isEmpty();
    }

    @Override
    public void getAccountInfo(Activity activity, WACallback<WAUser> callback) {
        if (signedIn(callback)) {
            Answer.ok(callback, new WAUser(), "account of user " + userId);
        }
    }

    @Override
    public void queryLoginUserAuthenticateState(Activity activity, WACallback<Integer> callback) {
        if (signedIn(callback)) {
            // A fixed 0 is answered in this stub for every signed-in user.
            Answer.ok(callback, 0, "user " + userId + " not authenticated");
        }
    }

    @Override
    public void setSuspendWindowChangeAccountListener(Activity activity, WACallback<WALoginResult> callback) {
        Answer.taken("setSuspendWindowChangeAccountListener");
    }

    @Override
    public void setSessionInvalidListener(WACallback<WAResult> callback) {
        Answer.taken("setSessionInvalidListener");
    }

    @Override
    public void submitRoleData(Activity activity, Map<String, Object> data) {
        Answer.taken("submitRoleData " + data);
    }

    @Override
    public void entryLoginInit(Context context, Intent intent) {
        Answer.taken("entryLoginInit " + intent.getAction());
    }

    @Override
    public void getUserCenterNoticeData(WACallback<WAUserCenterResult> callback) {
        Answer.ok(callback, new WAUserCenterResult(), "user center notice");
    }

    @Override
    public void showUserCenterNoticeUI(Context context, WACallback<WAUserCenterResult> callback) {
        Answer.ok(callback, new WAUserCenterResult(), "user center notice shown");
    }

    @Override
    public void queryUserCertificationInfo(Activity activity, WACallback<WACertificationInfo> callback) {
        if (signedIn(callback)) {
            Answer.ok(callback, new WACertificationInfo(), "certification of user " + userId);
        }
    }
}

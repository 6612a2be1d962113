/*
 * Exercises WAUserProxy over TestSupport's stub user components: availability, the reported
 * channel, the login and switch paths, account calls for a signed-in user, and the replies when
 * WINGA's USR component is removed. Each test records replies in Recorder r in call order and
 * compares them as strings of outcome, code and message. Sign-in state carries across calls within
 * a test, so account calls answer for the user signed in last, or with -202 once nobody is.
 * TestSupport.register with a key ending in .USR adds a stub class for that platform; null removes
 * it.
 */
package com.wa.sdk.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.wa.sdk.TestSupport;
import com.wa.sdk.TestSupport.BindRecorder;
import com.wa.sdk.TestSupport.Recorder;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.user.model.WAAccountCallback;
import com.wa.sdk.user.model.WAAccountResult;
import com.wa.sdk.user.model.WABindResult;
import com.wa.sdk.user.model.WACertificationInfo;
import com.wa.sdk.user.model.WALoginResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings({"rawtypes", "unchecked"})
public class UserProxyTest {

    private Activity activity;
    private final Recorder r = new Recorder();

    @Before
    public void setUp() {
        activity = TestSupport.startActivity();
    }

    @Test
    public void availabilityAndChannel() {
        assertTrue(WAUserProxy.isAvailable("WINGA"));
        // QQ has no USR component registered, so it is not available.
        assertFalse(WAUserProxy.isAvailable("QQ"));
        // Only WINGA signs in here, so the channel is the app's meta-data.
        assertEquals("GOOGLE_PLAY", WAUserProxy.getCurrChannel());
        // Once YSDK has a component, the reported channel becomes YSDK instead of the meta-data
        // value.
        TestSupport.register("YSDK.USR", "stubs.WingaUser");
        assertEquals("YSDK", WAUserProxy.getCurrChannel());
        TestSupport.register("YSDK.USR", null);
        TestSupport.register("WINGA.USR", null);
        // With both YSDK and WINGA removed, the channel falls back to the meta-data value again.
        assertEquals("GOOGLE_PLAY", WAUserProxy.getCurrChannel());
    }

    @Test
    public void loginPaths() {
        WAUserProxy.setLoginFlowType(1);
        WAUserProxy.login(activity, "WINGA", r, "ext-1");
        // With no QQ component, login answers -102 and gives the reason load api failed.
        WAUserProxy.login(activity, "QQ", r, null);
        TestSupport.register("YSDK.USR", "stubs.WingaUser");
        // For YSDK the ext string is wrapped in JSON with the platform and the parsed original
        // under realExtInfo; a null ext becomes an empty string, as the fourth answer shows.
        WAUserProxy.login(activity, "YSDK", r, "{\"a\":1}");
        WAUserProxy.login(activity, "YSDK", r, null);
        WAUserProxy.loginUI(activity, true, r);
        WAUserProxy.createNewAccount(r);
        assertEquals(Arrays.asList(
                "success 200 user 1001 signed in by login, ext ext-1",
                "error -102 Login api not supported for QQ platform : load api failed",
                "success 200 user 1001 signed in by login, ext {\"platform\":\"YSDK\",\"realExtInfo\":{\"a\":1}}",
                "success 200 user 1002 signed in by login, ext {\"platform\":\"YSDK\",\"realExtInfo\":\"\"}",
                "success 200 user 1002 signed in by login UI",
                "success 200 user 1003 signed in by new account"), r.answers);
    }

    @Test
    public void switchAccountPaths() {
        // Before QIHU360 is registered, switchAccount answers -102 and names the platform as
        // unsupported.
        WAUserProxy.switchAccount(activity, "QIHU360", r);
        TestSupport.register("QIHU360.USR", "stubs.WingaUser");
        WAUserProxy.switchAccount(activity, "QIHU360", r);
        // WINGA's reply reads as a login with ext null, not as a switch account.
        WAUserProxy.switchAccount(activity, "WINGA", r);
        TestSupport.register("CANCELLING.USR", TestSupport.CancellingUser.class.getName());
        // This component's switch answers -203 Login failed.
        WAUserProxy.switchAccount(activity, "CANCELLING", r);
        assertEquals(Arrays.asList(
                "error -102 Login platform QIHU360 not supported!",
                "success 200 user 1001 signed in by switch account",
                "success 200 user 1001 signed in by login, ext null",
                "error -203 Login failed!"), r.answers);
        // The logout-then-login path logged every user component out first.
        assertEquals("error -202 no user signed in", answer(() -> WAUserProxy.getAccountInfo(activity, "QIHU360", r)));
    }

    // Runs one call and returns the recorder's newest answer, so an assertion can check a single
    // reply inline.
    private String answer(Runnable call) {
        call.run();
        return r.last();
    }

    @Test
    public void accountCalls() {
        // BindRecorder keeps its own answers, including the intermediate binding line that comes
        // before the final result.
        BindRecorder bind = new BindRecorder();
        // Binding before any sign-in answers -202.
        WAUserProxy.bindingAccount(activity, "FACEBOOK", null, bind);
        WAUserProxy.loginUI(activity, false, r);
        WAUserProxy.bindingAccount(activity, "FACEBOOK", "tag", bind);
        // Binding the same platform a second time answers 4015.
        WAUserProxy.bindingAccount(activity, "FACEBOOK", "tag", bind);
        assertEquals(Arrays.asList("error -202 no user signed in", "binding FACEBOOK facebook-1001",
                "success 200 bound FACEBOOK facebook-1001", "error 4015 FACEBOOK is bound already"), bind.answers);
        assertTrue(WAUserProxy.isBoundPlatformAccount());

        WAUserProxy.queryBoundAccount(r);
        // The recorder keeps the last result object; queryBoundAccount delivers a WAAccountResult,
        // hence the cast.
        WAAccountResult accounts = (WAAccountResult) r.result;
        assertEquals("FACEBOOK facebook-1001", accounts.getAccounts().get(0).getPlatform() + " " + accounts.getAccounts().get(0).getPlatformUserId());
        assertEquals("success 200 unbound FACEBOOK", answer(() -> WAUserProxy.unBindAccount("FACEBOOK", "tag", r)));
        // The second unbind answers -209 because the first one already removed the binding.
        assertEquals("error -209 FACEBOOK is not bound", answer(() -> WAUserProxy.unBindAccount("FACEBOOK", "tag", r)));
        assertFalse(WAUserProxy.isBoundPlatformAccount());

        List<String> changes = new ArrayList<>();
        // Only login changes are collected; opening the manager signs in user 1002 and reports it
        // exactly once.
        WAUserProxy.openAccountManager(activity, new WAAccountCallback() {
            public void onLoginAccountChanged(WALoginResult result) {
                changes.add(result.getMessage());
            }

            public void onBoundAccountChanged(boolean bound, WABindResult result) {
            }

            public void onRealNameAuthChanged(WAResult<WACertificationInfo> result) {
            }
        });
        assertEquals(Collections.singletonList("user 1002 signed in by account manager"), changes);

        // From here on, answers concern user 1002, the user the account manager signed in.
        assertEquals("success 200 account of user 1002", answer(() -> WAUserProxy.getAccountInfo(activity, "WINGA", r)));
        assertEquals("success 200 user 1002 not authenticated", answer(() -> WAUserProxy.queryLoginUserAuthenticateState(activity, "WINGA", r)));
        assertEquals("success 200 certification of user 1002", answer(() -> WAUserProxy.queryUserCertificationInfo(activity, "WINGA", r)));
        assertEquals("success 200 user center notice", answer(() -> WAUserProxy.getUserCenterNotice(r)));
        assertEquals("success 200 user center notice shown", answer(() -> WAUserProxy.showUserCenterNoticeUI(activity, r)));
        // These calls take no result callback, so their effect is checked below through the stub
        // log.
        WAUserProxy.setSuspendWindowChangeAccountListener(activity, "WINGA", r);
        WAUserProxy.setSessionInvalidListener("WINGA", r);
        WAUserProxy.submitRoleData("WINGA", activity, Collections.<String, Object>singletonMap("role", "knight"));
        WAUserProxy.entryLoginInit(activity, new Intent("game.ENTRY"));
        WAUserProxy.clearLoginCache();
        WAUserProxy.logout(activity);
        // After logout, account info answers -202 again.
        assertEquals("error -202 no user signed in", answer(() -> WAUserProxy.getAccountInfo(activity, "WINGA", r)));
        assertTrue(TestSupport.stubLog().containsAll(Arrays.asList("setSuspendWindowChangeAccountListener",
                "setSessionInvalidListener", "submitRoleData {role=knight}", "entryLoginInit game.ENTRY", "clearLoginCache")));
        // These open nothing yet and answer false.
        WAUserProxy.openAccountCenter(activity, null);
        WAUserProxy.openRealNameAuthManager(activity, r);
        WAUserProxy.openAccountSwitchManager(activity, r);
        assertFalse(WAUserProxy.canOpenRealNameAuth(activity) || WAUserProxy.canOpenAccountSwitch() || WAUserProxy.canOpenAccountManager());
        // The newest recorded answer is still -202 after the open calls above.
        assertEquals("error -202 no user signed in", r.last());
    }

    @Test
    public void missingPlatformPaths() {
        // Removing WINGA's component makes the calls below fail with 400.
        TestSupport.register("WINGA.USR", null);
        WAUserProxy.loginUI(activity, true, r);
        WAUserProxy.getUserCenterNotice(r);
        WAUserProxy.showUserCenterNoticeUI(activity, r);
        WAUserProxy.getAccountInfo(activity, "WINGA", r);
        WAUserProxy.queryLoginUserAuthenticateState(activity, "WINGA", r);
        WAUserProxy.setSuspendWindowChangeAccountListener(activity, "WINGA", r);
        WAUserProxy.setSessionInvalidListener("WINGA", r);
        WAUserProxy.queryUserCertificationInfo(activity, "WINGA", r);
        String notSupported = "error 400 Platform \"WINGA\" not supported!";
        // The notice calls name the platform literally as WAConstants.CHANNEL_WA in their error,
        // unlike the other calls.
        String noWa = "error 400 Platform \"WAConstants.CHANNEL_WA\" not supported!";
        assertEquals(Arrays.asList("error -102 Login api not supported ui login : load api failed", noWa, noWa,
                notSupported, notSupported, notSupported, notSupported, notSupported), r.answers);

        // The account manager calls log and answer, where they have a callback.
        BindRecorder bind = new BindRecorder();
        WAUserProxy.bindingAccount(activity, "FACEBOOK", null, bind);
        WAUserProxy.queryBoundAccount(r);
        WAUserProxy.unBindAccount("FACEBOOK", null, r);
        WAUserProxy.createNewAccount(r);
        WAUserProxy.openAccountManager(activity, null);
        WAUserProxy.submitRoleData("WINGA", activity, null);
        WAUserProxy.clearLoginCache();
        WAUserProxy.logout();
        String noManager = "error 400 WA account manager not supported";
        assertEquals(Collections.singletonList(noManager), bind.answers);
        // The first eight answers belong to the earlier calls, so the manager errors from
        // queryBoundAccount, unBindAccount and createNewAccount start at index 8.
        assertEquals(Arrays.asList(noManager, noManager, noManager), r.answers.subList(8, r.answers.size()));
        assertFalse(WAUserProxy.isBoundPlatformAccount());
        WAUserProxy.openAccountCenter(activity, null);
        // openAccountCenter writes its miss as the newest line of the interface log.
        assertEquals("WAUserProxy--WA AccountCenter not supported", TestSupport.log("WA_INTERFACE_3.9.0").get(TestSupport.log("WA_INTERFACE_3.9.0").size() - 1));
        // Exactly four interface log lines must end with the manager-miss text.
        assertEquals(4, TestSupport.log("WA_INTERFACE_3.9.0").stream().filter(line -> line.endsWith("WA account manager not supported")).count());
    }
}

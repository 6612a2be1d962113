/*
 * Runs the demo's MainActivity against a local PushServer, then calls JSBridge as the game's
 * script would, checking the splash dialog, its alerts, device calls, account mapping and event
 * logging. setUp resets TestSupport, loads WASdkProperties, and starts the push server on the port
 * of the configured request base URL with the configured app key, before building the activity,
 * because starting the activity starts the SDK, which uploads a push token to that server. Splash
 * updates only land after the main looper runs, so tests call idle before reading views; script
 * output is checked through ConchJNI.scripts.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.wa.sdk.TestSupport;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.demo.R;
import com.wa.sdk.user.WAUserProxy;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

import java.util.Arrays;
import java.util.Collections;
import java.util.stream.Collectors;

import layaair.game.browser.ConchJNI;
import stubs.PushServer;

/**
 * The demo app as the engine drives it: MainActivity started, then JSBridge called from the game's
 * script. {@link #start} is the README's start command: it prints what the splash shows.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoAppTest {

    private PushServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // The proxies and MainActivity.mSplashDialog are static and outlive a test, so each test
        // starts from TestSupport's initial state.
        TestSupport.reset();
        WASdkProperties.getInstance().initialize(RuntimeEnvironment.getApplication());
        // The port comes from the SDK's own base URL, so requests built from that URL land on this
        // server.
        server = new PushServer(Uri.parse(WASdkProperties.getInstance().getSdkRequestBaseUrl()).getPort(),
                WASdkProperties.getInstance().getSdkAppKey());
        server.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() throws InterruptedException {
        // Drain first so that no request still queued runs against a stopped server.
        TestSupport.drainExecutor();
        server.stop();
    }

    /**
     * Runs all work posted to the main looper; JSBridge's view updates become visible only after
     * this.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Views are looked up in the static splash dialog, not in the activity.
     */
    private TextView view(int id) {
        return MainActivity.mSplashDialog.findViewById(id);
    }

    private static boolean visible(int id) {
        return View.VISIBLE == MainActivity.mSplashDialog.findViewById(id).getVisibility();
    }

    /**
     * Renders the splash state as one line so a whole expected state fits in one string; the alert
     * part shows message and button text only while the alert view is visible.
     */
    private String splash() {
        return "showing " + MainActivity.mSplashDialog.isShowing() + ", tips \"" + view(R.id.splash_tips).getText()
                + "\", percent \"" + view(R.id.splash_percent).getText() + "\", text info "
                + visible(R.id.splash_text_info) + ", alert "
                + (visible(R.id.splash_alert) ? "\"" + view(R.id.splash_alert_message).getText()
                + "\" [" + view(R.id.splash_alert_button).getText() + "]" : "none");
    }

    @Test
    public void start() throws Exception {
        assertSame(activity, JSBridge.mMainActivity);
        // A fresh splash shows, with empty tips and percent, text info on and no alert.
        assertEquals("showing true, tips \"\", percent \"\", text info true, alert none", splash());
        TestSupport.drainExecutor();
        // The SDK started: the push module uploaded this install's token.
        assertEquals(1, server.requests("/v1/push_message/refresh_token.do").size());
        // The stub log records that the core initialized with the demo's MainActivity.
        assertTrue(TestSupport.stubLog().contains("GOOGLE core initialize demo.MainActivity"));

        JSBridge.setTips(new JSONArray("[\"Loading the world\"]"));
        JSBridge.loading(30);
        idle();
        System.out.println("Splash: " + splash());
    }

    @Test
    public void splashFollowsTheGame() throws Exception {
        JSBridge.setFontColor("#FF336699");
        JSBridge.setTips(new JSONArray("[\"Tip one\",\"Tip two\"]"));
        JSBridge.bgColor("#112233");
        JSBridge.loading(42);
        JSBridge.showTextInfo(false);
        // Before idle the percent is still empty: loading(42) takes effect only once the main
        // looper runs.
        assertEquals("", view(R.id.splash_percent).getText().toString());

        idle();
        // Two tips are joined by a newline, and loading(42) shows as 42%.
        assertEquals("showing true, tips \"Tip one\nTip two\", percent \"42%\", text info false, alert none", splash());
        // The font color goes to both tips and percent; #112233 has no alpha, so the background
        // reads as opaque 0xFF112233.
        assertEquals(0xFF336699, view(R.id.splash_tips).getCurrentTextColor());
        assertEquals(0xFF336699, view(R.id.splash_percent).getCurrentTextColor());
        assertEquals(0xFF112233, ((ColorDrawable) MainActivity.mSplashDialog.findViewById(R.id.splash_root).getBackground()).getColor());

        JSBridge.hideSplash();
        idle();
        assertFalse(MainActivity.mSplashDialog.isShowing());
    }

    @Test
    public void updateAlertRunsTheUpdate() {
        JSBridge.showUpdateAlert("A new version is out");
        idle();
        assertTrue(splash().endsWith("alert \"A new version is out\" [Update]"));
        view(R.id.splash_alert_button).performClick();
        assertTrue(splash().endsWith("alert none"));
        // Clicking Update hides the alert and sends doUpdateByZip() to the engine as a script.
        assertEquals(Collections.singletonList("doUpdateByZip()"), ConchJNI.scripts);
    }

    /**
     * A restart both starts MainActivity again and kills the current process.
     */
    private void assertRestarted() {
        Intent restart = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void loadingAlertRestartsTheApp() {
        JSBridge.showLoadingAlert("Chargement interrompu");
        idle();
        // Under the fr-rFR qualifier the loading alert's button reads Mise à Jour.
        assertTrue(splash().endsWith("alert \"Chargement interrompu\" [Mise à Jour]"));
        view(R.id.splash_alert_button).performClick();
        assertRestarted();
    }

    @Test
    @Config(qualifiers = "zh-rTW")
    public void chineseButtonLabels() {
        JSBridge.showUpdateAlert("更新");
        idle();
        // The update and loading alerts use different button labels, both with a space between the
        // two characters.
        assertEquals("更 新", view(R.id.splash_alert_button).getText().toString());
        JSBridge.showLoadingAlert("載入");
        idle();
        assertEquals("確 定", view(R.id.splash_alert_button).getText().toString());

        // Qualifiers can change mid-test; the next alert reads its label in the new locale, with
        // simplified characters.
        RuntimeEnvironment.setQualifiers("zh-rCN");
        JSBridge.showLoadingAlert("载入");
        idle();
        assertEquals("确 定", view(R.id.splash_alert_button).getText().toString());
    }

    @Test
    public void deviceCalls() {
        JSBridge.copyToClipBoard("code-123");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code-123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The default locale comes back lowercase with an underscore, en_us.
        assertEquals("en_us", JSBridge.getLanguage());
        JSBridge.getVersionCode();
        // getVersionCode answers through a setVersionCode(1) script rather than a return value.
        assertEquals(Collections.singletonList("setVersionCode(1)"), ConchJNI.scripts);
        JSBridge.goToUrl("https://example.com/event");
        Intent view = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/event", view.getDataString());
    }

    @Test
    public void accountCalls() {
        // Before any sign-in, addMapping answers 3301 and queryMapping null; after loginUI they
        // answer 0 and the bound FACEBOOK id.
        JSBridge.addMapping("FACEBOOK");
        JSBridge.queryMapping();
        idle();
        WAUserProxy.loginUI(activity, false, null);
        JSBridge.addMapping("FACEBOOK");
        JSBridge.queryMapping();
        idle();
        assertEquals(Arrays.asList("window.H5.onGetMappingResult(3301)", "window.H5.onGetMapping(null)",
                "window.H5.onGetMappingResult(0)", "window.H5.onGetMapping([{\"pid\":\"FACEBOOK\",\"puid\":\"facebook-1001\"}])"),
                ConchJNI.scripts);

        JSBridge.openAccountManager();
        idle();
        // Opening the account manager ends in an app restart.
        assertRestarted();

        TestSupport.reset();
        // With WINGA's component replaced by CancellingUser, addMapping answers 3300 instead.
        TestSupport.register("WINGA.USR", TestSupport.CancellingUser.class.getName());
        JSBridge.addMapping("GOOGLE");
        idle();
        assertEquals(Collections.singletonList("window.H5.onGetMappingResult(3300)"), ConchJNI.scripts);
    }

    @Test
    public void eventsAndUserInfo() {
        // A plain event is logged with value 0.0 and no parameters.
        JSBridge.eventLog("level_start");
        // This first user info yields several events, among them tutorial_completed with value
        // 2.0, a user import for isFirstEnter, and a user create carrying nickname and register
        // time.
        JSBridge.setUserInfo("{\"uid\":\"u1\",\"rid\":\"r1\",\"sid\":\"s1\",\"nickname\":\"Ann\",\"tutorial_completed\":\"yes\","
                + "\"isFirstEnter\":1,\"level\":5,\"vip\":2,\"registerTime\":1700000000}");
        // The second info sets only nickname and level, so only a nickname update and the level 7
        // events follow.
        JSBridge.setUserInfo("{\"nickname\":\"Bob\",\"level\":7}");
        // Truncated JSON produces no events and leaves the nickname at Bob.
        JSBridge.setUserInfo("{\"nickname\":\"Cy\",\"level\":");

        assertEquals("Bob", WASdkProperties.getInstance().getGameUserNickname());
        // Only stub log lines with the event prefix are compared, with that prefix removed.
        assertEquals(Arrays.asList("level_start 0.0 {}", "tutorial_completed 2.0 {}", "ghw_user_import 0.0 {isFirstEnter=1}",
                "ghw_user_create 0.0 {nickname=Ann, registerTime=1700000000}", "ghw_user_info_update 0.0 {vip=2}",
                "ghw_level_achieved 0.0 {level=1}", "Lv.1 0.0 {level=1}", "ghw_user_info_update 0.0 {nickname=Bob}",
                "ghw_level_achieved 0.0 {level=7}", "Lv.7 0.0 {level=7}"),
                TestSupport.stubLog().stream().filter(line -> line.startsWith("APPSFLYER event "))
                        .map(line -> line.substring("APPSFLYER event ".length())).collect(Collectors.toList()));
    }
}

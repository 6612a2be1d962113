/*
 * Drives the push module under Robolectric against a local push server that records each request
 * by path. Firebase messages are fed to the messaging service, and the test reads back
 * notifications, started activities, broadcasts and shared-preference caches. Every test resets
 * SDK state and starts the server on the port from the settings, with the configured app key;
 * replacing it with a server that holds another key makes requests fail. settle runs the main
 * looper and the SDK executor, advancing the clock when a test needs retries to fire. tearDown
 * drains the executor before stopping the server, so no late task reaches the next test.
 */
package com.wa.sdk.push.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.wa.sdk.TestSupport;
import com.wa.sdk.common.WASharedPrefHelper;
import com.wa.sdk.core.WACoreProxy;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.push.PushLog;
import com.wa.sdk.push.PushVersion;
import com.wa.sdk.wa.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.json.JSONObject;

import stubs.PushServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Paths the server records: token upload, delivery receipt, and opened receipt.
     */
    private static final String REFRESH = "/v1/push_message/refresh_token.do";
    private static final String RECEIPT = "/v1/push_message/send_receipt.do";
    private static final String OPENED = "/v1/push_message/open_message_confirm.do";

    /**
     * The Robolectric application, used as the context for every SDK call in a test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private PushServer server;

    @Before
    public void setUp() throws Exception {
        // reset rather than startActivity, because most tests need no activity.
        TestSupport.reset();
        WASdkProperties.getInstance().initialize(app);
        // With the configured app key, requests succeed unless a test swaps the server.
        server = startServer(WASdkProperties.getInstance().getSdkAppKey());
    }

    @After
    public void tearDown() throws InterruptedException {
        // Draining first lets queued uploads and receipts finish before the server goes away.
        TestSupport.drainExecutor();
        server.stop();
    }

    /**
     * The push server stand-in, on the port the SDK's settings point at.
     */
    private PushServer startServer(String appKey) throws Exception {
        // The port comes from the configured base URL, so the SDK's requests reach this server.
        PushServer pushServer = new PushServer(Uri.parse(WASdkProperties.getInstance().getSdkRequestBaseUrl()).getPort(), appKey);
        pushServer.start();
        return pushServer;
    }

    /**
     * Runs what the main thread and the SDK's executor have queued, including the first delay.
     */
    private static void settle(long minutes) throws InterruptedException {
        // idleFor advances the looper clock by the given minutes and runs tasks due by then, so
        // settle(10) lets a ten-minute retry fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes));
        // Next, run the work the main thread handed to the executor.
        TestSupport.drainExecutor();
        // A final idle runs whatever the executor tasks posted back to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private WASharedPrefHelper prefs(String name) {
        // Opens a preferences file by name to check stored tokens and cached receipts.
        return WASharedPrefHelper.newInstance(app, name);
    }

    private static Bundle message(String... keyValues) {
        // Every message carries a sender, collapse key, sent time and msgSource WA; later pairs
        // may override any of them, as msgSource OTHER does.
        Bundle bundle = new Bundle();
        bundle.putString("from", "sender-1");
        bundle.putString("collapse_key", "ck");
        bundle.putLong("google.sent_time", 1234L);
        bundle.putString("msgSource", "WA");
        for (int i = 0; i < keyValues.length; i += 2) {
            bundle.putString(keyValues[i], keyValues[i + 1]);
        }
        return bundle;
    }

    private WAFirebaseMessagingService receive(Bundle... messages) {
        // Creating the service is also how several tests start push init, even when no message is
        // passed.
        WAFirebaseMessagingService service = Robolectric.buildService(WAFirebaseMessagingService.class).create().get();
        for (Bundle message : messages) {
            service.onMessageReceived(new RemoteMessage(message));
        }
        return service;
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static Intent opened(String... keyValues) {
        // The internal opened action with message extras, the same form the intent behind a tapped
        // notification takes.
        return new Intent("com.wa.sdk.push.intent.INTERNAL_NOTIFICATION_OPENED").putExtras(message(keyValues));
    }

    /**
     * Collects one value per recorded request at the path, with null where a request lacked the
     * key.
     */
    private List<String> values(String path, String key) {
        List<String> values = new ArrayList<>();
        for (Map<String, String> request : server.requests(path)) {
            values.add(request.get(key));
        }
        return values;
    }

    @Test
    public void startUploadsTheFirebaseTokenOnce() throws Exception {
        // Push is started here through the SDK's normal initialize on an activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WACoreProxy.initialize(activity);
        assertEquals("3.9.0_PUSH3.9.0", PushVersion.version);
        assertEquals("WASDK_3.9.0_PUSH3.9.0", PushLog.TAG);
        // The upload runs on the executor, so nothing is recorded until settle.
        settle(0);

        // The expected token is read from FirebaseInstanceId after the upload.
        String token = FirebaseInstanceId.getInstance().getToken();
        // get(0) is the first upload; it must carry the token, appId, sdkVer, os and clientId.
        Map<String, String> upload = server.requests(REFRESH).get(0);
        assertEquals(token, upload.get("accessToken"));
        assertEquals("demo-app-10001", upload.get("appId"));
        assertEquals("3.9.0_PUSH3.9.0", upload.get("sdkVer"));
        assertEquals("android", upload.get("os"));
        assertEquals(WASdkProperties.getInstance().getClientId(), upload.get("clientId"));
        // The stored token and the uploaded flag are what a later start reads to decide whether to
        // upload.
        assertEquals(token, prefs("wa_sdk_push_config").getString("wa_sdk_push_device_token", ""));
        assertTrue(prefs("wa_sdk_push_config").getBoolean("wa_sdk_token_uploaded", false));
        // uploadingToken is false again once the request has ended.
        assertFalse(WAPushApi.getInstance().uploadingToken);

        // WAPush and the messaging service reach the same init, which runs once.
        new WAPush().initialize(app);
        // receive() with no messages only creates the service, which reaches the same init.
        receive();
        settle(0);
        // Still one upload: neither the second nor the third start uploaded again.
        assertEquals(1, server.requests(REFRESH).size());
    }

    @Test
    public void failedUploadIsSentAgainAtTheNextStart() throws Exception {
        server.stop();
        // A server with another key makes the upload fail.
        server = startServer("another-key");
        new WAPush().initialize(app);
        settle(0);

        // One attempt and no immediate retry, and the uploaded flag stays false.
        assertEquals(1, server.requests(REFRESH).size());
        assertFalse(prefs("wa_sdk_push_config").getBoolean("wa_sdk_token_uploaded", true));
        assertFalse(WAPushApi.getInstance().uploadingToken);

        // With the server stopped, the refreshed token cannot go up either, but it is stored.
        server.stop();
        new WAPush().onFirebaseTokenRefresed(app, "token-offline");
        settle(0);
        assertFalse(prefs("wa_sdk_push_config").getBoolean("wa_sdk_token_uploaded", true));
        assertFalse(WAPushApi.getInstance().uploadingToken);

        // The app starts again with the server back: the stored token goes up.
        TestSupport.reset();
        // Same app key as before, so the next upload succeeds.
        server = startServer(WASdkProperties.getInstance().getSdkAppKey());
        new WAPush().initialize(app);
        settle(0);
        // Only token-offline goes up: the stored refreshed token, not a new one from Firebase.
        assertEquals("[token-offline]", values(REFRESH, "accessToken").toString());
        assertTrue(prefs("wa_sdk_push_config").getBoolean("wa_sdk_token_uploaded", false));
    }

    @Test
    public void refreshedTokensAreStoredAndUploaded() throws Exception {
        // Creating the service starts init, which uploads the Firebase token.
        WAFirebaseMessagingService service = receive();
        settle(0);
        String token = FirebaseInstanceId.getInstance().getToken();

        // The service's onNewToken ignores its argument and uploads the Firebase token again,
        // which is why that token appears twice below.
        service.onNewToken("ignored");
        settle(0);
        // The instance ID service passes its argument through, so token-1 goes up.
        Robolectric.buildService(WAFirebaseInstanceIDService.class).create().get().onNewToken("token-1");
        settle(0);
        new WAPush().onFirebaseTokenRefresed(app, "token-2");
        settle(0);
        // An empty token is neither stored nor uploaded: the list ends at token-2, which
        // getFireabseDeviceToken still returns.
        new WAPush().onFirebaseTokenRefresed(app, "");
        settle(0);

        assertEquals("[" + token + ", " + token + ", token-1, token-2]", values(REFRESH, "accessToken").toString());
        assertEquals("token-2", new WAPush().getFireabseDeviceToken());
        assertTrue(prefs("wa_sdk_push_config").getBoolean("wa_sdk_token_uploaded", false));
        // The tagged token lines in the WA_STUB log are expected for the first Firebase token and
        // token-1 only, once each; the repeated upload and the WAPush refreshes add none.
        assertEquals(Arrays.asList("APPSFLYER token " + token, "APPSFLYER token token-1"),
                TestSupport.stubLog().stream().filter(line -> line.startsWith("APPSFLYER token")).collect(Collectors.toList()));
    }

    @Test
    public void deviceTokenIsEmptyBeforeInit() throws Exception {
        // Before any init there is no stored token, so an empty string comes back.
        assertEquals("", new WAPush().getFireabseDeviceToken());
        new WAPush().initialize(app);
        settle(0);
        // After init, the stored token is the one Firebase gives.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), new WAPush().getFireabseDeviceToken());
    }

    @Test
    public void messageShowsNotificationAndSendsReceipt() throws Exception {
        // extInfo's JSON keys are copied into the opened intent's extras, and its actionValue
        // "ext" overrides the message's "top".
        receive(message("msgId", "m-1", "title", "Hello", "content", "World", "alertType", "6", "actionValue", "top",
                "extInfo", "{\"actionValue\":\"ext\",\"k\":\"v\"}"));
        // The second message goes through WAPush instead of the service, with a title and no
        // content.
        new WAPush().onMessageReceived(app, new RemoteMessage(message("msgId", "m-2", "title", "Second")));
        settle(0);

        // getNotification takes a notification id; the expectations show ids counting from 0 in
        // arrival order.
        Notification first = notifications().getNotification(0);
        assertEquals("Hello", first.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("World", first.extras.getString(Notification.EXTRA_TEXT));
        // Without an icon key, the app's own icon becomes the small icon.
        assertEquals(app.getApplicationInfo().icon, first.getSmallIcon().getResId());
        // On Android O and later, the notification goes to the channel wing_channel_01.
        assertEquals("wing_channel_01", first.getChannelId());
        // getSavedIntent reads the intent inside the PendingIntent that a tap would send.
        Intent intent = shadowOf(first.contentIntent).getSavedIntent();
        assertEquals("com.wa.sdk.push.intent.INTERNAL_NOTIFICATION_OPENED", intent.getAction());
        assertEquals("m-1", intent.getStringExtra("msgId"));
        assertEquals("sender-1", intent.getStringExtra("from"));
        assertEquals("ext", intent.getStringExtra("actionValue"));
        assertEquals("v", intent.getStringExtra("k"));
        assertEquals("Second", notifications().getNotification(1).extras.getString(Notification.EXTRA_TITLE));

        // Each shown message sends one delivery receipt.
        assertEquals("[m-1, m-2]", values(RECEIPT, "msgId").toString());
        // Receipts that succeed leave nothing in the retry cache.
        assertTrue(prefs("wa_sdk_push_receive_receipt_cache").getAll().isEmpty());
    }

    @Test
    public void messagesThatShowNothing() throws Exception {
        Bundle empty = new Bundle();
        // actionType 3, a msgSource other than WA, and an empty bundle are each expected to show
        // nothing.
        receive(message("msgId", "m-3", "actionType", "3"), message("msgId", "m-4", "msgSource", "OTHER"), empty);
        // WAPush takes only a RemoteMessage.
        new WAPush().onMessageReceived(app, message("msgId", "m-5"));
        settle(0);
        assertEquals(0, notifications().size());
        // None of them sends a delivery receipt either.
        assertTrue(server.requests(RECEIPT).isEmpty());
    }

    /**
     * Before Android O a notification has no channel and keeps the defaults chosen for it.
     */
    @Test
    public void alertTypeAndIconRules() throws Exception {
        // SDK_INT is 25 only while these messages are handled; finally sets it to 35 even if
        // receive throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        try {
            receive(message("alertType", "0", "icon", "wa_sdk_close"), message("alertType", "6", "icon", "no_such_icon"),
                    message("alertType", ""), message("alertType", "loud"), message("actionType", "loud"));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        // alertType 0 gives defaults 0, and a drawable name that exists becomes the small icon.
        assertEquals(0, notifications().getNotification(0).defaults);
        assertEquals(R.drawable.wa_sdk_close, notifications().getNotification(0).getSmallIcon().getResId());
        // alertType 6 gives sound and vibration, and an icon name with no drawable falls back to
        // the app icon.
        assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE, notifications().getNotification(1).defaults);
        assertEquals(app.getApplicationInfo().icon, notifications().getNotification(1).getSmallIcon().getResId());
        // An empty alertType and a non-numeric one both fall back to DEFAULT_ALL.
        assertEquals(Notification.DEFAULT_ALL, notifications().getNotification(2).defaults);
        assertEquals(Notification.DEFAULT_ALL, notifications().getNotification(3).defaults);
        // An actionType that is not a number counts as 2, so the message is shown.
        assertEquals(5, notifications().size());
        // Five messages, yet only one WAPushReceiver is registered.
        assertEquals(1, receivers());
    }

    private long receivers() {
        // Counts registered receivers that are WAPushReceiver instances.
        return shadowOf(app).getRegisteredReceivers().stream()
                .filter(wrapper -> wrapper.broadcastReceiver instanceof WAPushReceiver).count();
    }

    @Test
    public void openedNotificationStartsTheAppAndSendsReceipt() throws Exception {
        // From Android O the manifest's receiver does not get this implicit broadcast, the one
        // registered with the first message does.
        assertEquals(1, receivers());
        // After unregistering, the next message is expected to register it again, so the count is
        // back to 1.
        app.unregisterReceiver(shadowOf(app).getRegisteredReceivers().get(0).broadcastReceiver);
        receive(message("msgId", "m-5", "title", "Open me"), message("msgId", "m-6"));
        settle(0);
        assertEquals(1, receivers());

        // send fires the saved intent just as a tap would.
        notifications().getNotification(0).contentIntent.send();
        settle(0);

        // The app's launcher activity starts, and exactly once.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("demo.MainActivity", started.getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("[m-5]", values(OPENED, "msgId").toString());
        // The message had no actionType, so the opened receipt carries an empty one.
        assertEquals("", server.requests(OPENED).get(0).get("actionType"));
        Intent forwarded = null;
        // The loop keeps the last NOTIFICATION_OPENED broadcast, the one forwarded to the app.
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            if ("com.wa.sdk.push.intent.NOTIFICATION_OPENED".equals(broadcast.getAction())) {
                forwarded = broadcast;
            }
        }
        // The forward is limited to this package and carries the message fields except msgSource.
        assertEquals(app.getPackageName(), forwarded.getPackage());
        assertEquals("Open me", forwarded.getStringExtra("title"));
        assertEquals("m-5", forwarded.getStringExtra("msgId"));
        assertNull(forwarded.getStringExtra("msgSource"));
        assertTrue(prefs("wa_sdk_push_receive_opened_cache").getAll().isEmpty());
    }

    @Test
    public void openedActionsAndTheirResults() throws Exception {
        // As in a process that a tap on the notification started: nothing has read the settings.
        ReflectionHelpers.setField(WASdkProperties.getInstance(), "applicationContext", null);
        WAPushReceiver receiver = new WAPushReceiver();
        // Without a msgId nothing starts and no opened receipt is sent.
        receiver.onReceive(app, opened("actionType", "1"));
        // actionType 1 with a clickAction starts an activity for that action.
        receiver.onReceive(app, opened("msgId", "m-6", "actionType", "1", "clickAction", "com.wa.sdk.demo.OPEN"));
        // actionType 2 with a url in actionValue opens that url.
        receiver.onReceive(app, opened("msgId", "m-7", "actionType", "2", "actionValue", "{\"url\":\"https://example.com/news\"}"));
        // actionType 4 naming this app's package starts its launcher activity, which carries the
        // msgId.
        receiver.onReceive(app, opened("msgId", "m-8", "actionType", "4", "actionValue", "{\"packageName\":\"com.wa.sdk.demo\"}"));
        // actionType 2 naming a package that is not installed opens its store page, with the
        // deeplink as the referrer.
        receiver.onReceive(app, opened("msgId", "m-9", "actionType", "2", "actionValue", "{\"packageName\":\"com.absent.game\",\"deeplink\":\"ref\"}"));
        settle(0);

        // No store app here, so the store page opens in the browser with the referrer. Started
        // activities come back newest first.
        assertEquals("https://play.google.com/store/apps/details?id=com.absent.game&referrer=ref"
                        + URLEncoder.encode("&source=WING_Push&appId=demo-app-10001&msgId=m-9&packageName=com.wa.sdk.demo", "UTF-8"),
                shadowOf(app).getNextStartedActivity().getDataString());
        Intent otherApp = shadowOf(app).getNextStartedActivity();
        assertEquals("demo.MainActivity", otherApp.getComponent().getClassName());
        assertEquals("m-8", otherApp.getStringExtra("msgId"));
        assertEquals(Uri.parse("https://example.com/news"), shadowOf(app).getNextStartedActivity().getData());
        assertEquals("com.wa.sdk.demo.OPEN", shadowOf(app).getNextStartedActivity().getAction());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("[m-6, m-7, m-8, m-9]", values(OPENED, "msgId").toString());
        // The receipt's actionType differs from the received one: 1 with a clickAction becomes
        // empty, 2 becomes 3, and 4 becomes 1.
        assertEquals("[, 3, 1, 3]", values(OPENED, "actionType").toString());
    }

    @Test
    public void clickActionThatNoActivityTakesStillSendsReceipt() throws Exception {
        // checkActivities makes a start fail when no activity resolves the intent, as on a device.
        shadowOf(app).checkActivities(true);
        new WAPushReceiver().onReceive(app, opened("msgId", "m-16", "actionType", "1", "clickAction", "com.wa.sdk.demo.NONE"));
        settle(0);
        // The opened receipt is still expected despite the failed start.
        assertEquals("[m-16]", values(OPENED, "msgId").toString());
    }

    /**
     * Reads the attempt count from the cache entry's times field, or 0 once the entry is gone.
     */
    private int times(String cache, String msgId) throws JSONException {
        String entry = prefs(cache).getString(msgId, null);
        return null == entry ? 0 : new JSONObject(entry).getInt("times");
    }

    @Test
    public void failedReceiptsAreRetriedThreeTimesThenDropped() throws Exception {
        server.stop();
        // A server with another key fails every receipt.
        server = startServer("another-key");
        receive(message("msgId", "m-10"));
        // One delivery receipt and one opened receipt, both bound to fail.
        new WAPushReceiver().onReceive(app, opened("msgId", "m-11", "actionType", "1"));
        settle(0);

        // Each pass expects one more attempt per receipt, counted in its cache entry, then moves
        // ten minutes to the next retry; after the third pass the fourth attempt has run.
        for (int times = 1; times <= 3; times++) {
            assertEquals(times, server.requests(RECEIPT).size());
            assertEquals(times, times("wa_sdk_push_receive_receipt_cache", "m-10"));
            assertEquals(times, times("wa_sdk_push_receive_opened_cache", "m-11"));
            settle(10);
        }
        // The extra ten minutes bring no fifth attempt, and both entries are gone: four requests
        // per path in all.
        settle(10);
        assertEquals(4, server.requests(RECEIPT).size());
        assertEquals(4, server.requests(OPENED).size());
        assertTrue(prefs("wa_sdk_push_receive_receipt_cache").getAll().isEmpty());
        assertTrue(prefs("wa_sdk_push_receive_opened_cache").getAll().isEmpty());
    }

    @Test
    public void offlineRetriesDoNotCountAndSuccessRemovesTheReceipt() throws Exception {
        server.stop();
        server = startServer("another-key");
        receive(message("msgId", "m-12"));
        // The first attempt fails against the other key, so times is 1.
        settle(0);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(connectivity);
        network.setActiveNetworkInfo(null);
        // With no active network, the two ten-minute steps still reach the local server, giving 3
        // requests in all, while times stays at 1.
        settle(10);
        settle(10);
        assertEquals(3, server.requests(RECEIPT).size());
        assertEquals(1, times("wa_sdk_push_receive_receipt_cache", "m-12"));

        network.setActiveNetworkInfo(online);
        server.stop();
        server = startServer(WASdkProperties.getInstance().getSdkAppKey());
        // Back online with the configured key, the next retry succeeds, the new server records it
        // once, and the entry is removed.
        settle(10);
        assertEquals("[m-12]", values(RECEIPT, "msgId").toString());
        assertTrue(prefs("wa_sdk_push_receive_receipt_cache").getAll().isEmpty());
    }

    @Test
    public void receiptsThatFailOfflineAreSentOnceOnline() throws Exception {
        server.stop();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Server stopped and no network: both receipts fail and wait in their caches.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        receive(message("msgId", "m-17"));
        new WAPushReceiver().onReceive(app, opened("msgId", "m-18", "actionType", "1"));
        settle(0);

        shadowOf(connectivity).setActiveNetworkInfo(online);
        server = startServer(WASdkProperties.getInstance().getSdkAppKey());
        // Ten minutes later both receipts reach the new server, each exactly once.
        settle(10);
        assertEquals("[m-17]", values(RECEIPT, "msgId").toString());
        assertEquals("[m-18]", values(OPENED, "msgId").toString());
        assertTrue(prefs("wa_sdk_push_receive_receipt_cache").getAll().isEmpty());
        assertTrue(prefs("wa_sdk_push_receive_opened_cache").getAll().isEmpty());
    }

    @Test
    public void initReplaysCachedReceipts() throws Exception {
        // Cache entries written directly: a receipt at times 2, one that is not JSON, and an
        // opened receipt with actionType 3.
        prefs("wa_sdk_push_receive_receipt_cache").saveString("m-13", "{\"messageId\":\"m-13\",\"times\":2}");
        prefs("wa_sdk_push_receive_receipt_cache").saveString("m-14", "not json");
        prefs("wa_sdk_push_receive_opened_cache").saveString("m-15", "{\"messageId\":\"m-15\",\"actionType\":\"3\",\"times\":1}");
        new WAPush().initialize(app);
        settle(0);

        // Only m-13 is sent; the unreadable entry is not, yet both caches end up empty.
        assertEquals("[m-13]", values(RECEIPT, "msgId").toString());
        // The cached actionType is sent unchanged.
        assertEquals("[3]", values(OPENED, "actionType").toString());
        assertTrue(prefs("wa_sdk_push_receive_receipt_cache").getAll().isEmpty());
        assertTrue(prefs("wa_sdk_push_receive_opened_cache").getAll().isEmpty());
    }
}

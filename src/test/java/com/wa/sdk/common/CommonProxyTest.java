/*
 * Tests WACommonProxy for logging, permission checks, pages and links, lifecycle calls and
 * activity results, each run against a fresh activity and reset SDK state. Results are read back
 * as strings from the GAME tag, the WA_STUB log, the interface tag, or the shared Recorder. The
 * last test unregisters WINGA.CMN to check that each call either answers with an error or only
 * logs an unsupported line, never reaching the component.
 */
package com.wa.sdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.wa.sdk.TestSupport;
import com.wa.sdk.TestSupport.Recorder;
import com.wa.sdk.common.model.WACallbackManagerImpl;
import com.wa.sdk.common.model.WAPermissionCallback;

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
public class CommonProxyTest {

    private Activity activity;
    // Raw type, so one recorder takes answers of any payload type; the class-level
    // SuppressWarnings covers the unchecked calls.
    private final Recorder r = new Recorder();

    @Before
    public void setUp() {
        activity = TestSupport.startActivity();
    }

    @Test
    public void logcatSwitchAndPermissions() {
        // Logcat is off after reset, so this line is not expected under GAME.
        WACommonProxy.log("GAME", "hidden");
        WACommonProxy.enableLogcat(activity);
        WACommonProxy.log("GAME", "shown");
        // The event is expected under GAME as name, value and text joined by spaces: "level_up 5
        // to 2".
        WACommonProxy.logEvent("level_up", "GAME", 5L, "to 2");
        WACommonProxy.disableLogcat(activity);
        WACommonProxy.log("GAME", "hidden again");
        assertEquals(Arrays.asList("shown", "level_up 5 to 2"), TestSupport.log("GAME"));

        List<String> answers = new ArrayList<>();
        WAPermissionCallback callback = (permission, granted) -> answers.add(permission + " " + granted);
        // Before the grant, this check answers false for CAMERA.
        WACommonProxy.checkSelfPermission(activity, Manifest.permission.CAMERA, callback);
        // Granting through the shadow application makes the next check answer true.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        WACommonProxy.checkSelfPermission(activity, Manifest.permission.CAMERA, true, "Camera", "For photos", callback);
        assertEquals(Arrays.asList(Manifest.permission.CAMERA + " false", Manifest.permission.CAMERA + " true"), answers);
        // Request code 7 with a granted result (0 is PERMISSION_GRANTED) is not claimed, so false
        // comes back.
        assertFalse(WACommonProxy.onRequestPermissionsResult(activity, 7, new String[]{Manifest.permission.CAMERA}, new int[]{0}));
    }

    @Test
    public void pagesAndUpdateLink() {
        // The answer is read right after the call, so it is expected synchronously.
        WACommonProxy.getAppUpdateLink(r);
        assertEquals("success 200 update link https://play.google.com/store/apps/details?id=com.wa.sdk.demo", r.last());
        WACommonProxy.floatView(activity, "WINGA", true);
        WACommonProxy.getAnnouncementInfo(activity, "WINGA");
        // containsAll rather than equals, because other WA_STUB lines may appear too.
        assertTrue(TestSupport.stubLog().containsAll(Arrays.asList("floatView true", "getAnnouncementInfo android.app.Activity")));
        assertNotNull(WACommonProxy.getActivityAdPage(activity, "WINGA", r));
        assertNotNull(WACommonProxy.getActivityAnalytics(activity, "WINGA"));

        // NONE names no registered platform: the two void calls only log, and the two getters
        // return null.
        WACommonProxy.floatView(activity, "NONE", true);
        WACommonProxy.getAnnouncementInfo(activity, "NONE");
        assertNull(WACommonProxy.getActivityAdPage(activity, "NONE", r));
        assertNull(WACommonProxy.getActivityAnalytics(activity, "NONE"));
        // Four calls with NONE give four identical unsupported lines.
        assertEquals(Collections.nCopies(4, "Common module dose not supported"), TestSupport.log("WA_INTERFACE_3.9.0"));
    }

    @Test
    public void lifecycleAndActivityResults() {
        // Each lifecycle call is expected to log its method name and the activity class, or the
        // intent action in the case of onNewIntent.
        WACommonProxy.onCreate(activity, new Bundle());
        WACommonProxy.onStart(activity);
        WACommonProxy.onResume(activity);
        WACommonProxy.onNewIntent(activity, new Intent("game.AGAIN"));
        WACommonProxy.onPause(activity);
        WACommonProxy.onStop(activity);
        WACommonProxy.onRestart(activity);
        WACommonProxy.onDestroy(activity);

        // A callback registered for the request code takes the result before the components.
        int requestCode = WACallbackManagerImpl.RequestCodeOffset.GoogleServiceError.toRequestCode();
        List<Integer> taken = new ArrayList<>();
        WACallbackManagerImpl.registerCallback(requestCode, (resultCode, data) -> taken.add(resultCode));
        // This result goes to the registered callback, so it never shows in the WA_STUB log.
        WACommonProxy.onActivityResult(activity, requestCode, Activity.RESULT_OK, null);
        // Code 5 has no callback, so it reaches the component and logs as "onActivityResult 5 0",
        // since RESULT_CANCELED is 0.
        WACommonProxy.onActivityResult(activity, 5, Activity.RESULT_CANCELED, null);
        assertEquals(Collections.singletonList(Activity.RESULT_OK), taken);
        // The overload without an activity returns whether a registered callback took the code;
        // true here shows the registration survives the first result.
        assertTrue(WACommonProxy.onActivityResult(requestCode, Activity.RESULT_OK, null));
        // No callback is registered for 5, so false.
        assertFalse(WACommonProxy.onActivityResult(5, Activity.RESULT_OK, null));

        assertEquals(Arrays.asList("onCreate android.app.Activity", "onStart android.app.Activity", "onResume android.app.Activity",
                "onNewIntent game.AGAIN", "onPause android.app.Activity", "onStop android.app.Activity", "onRestart android.app.Activity",
                "onDestroy android.app.Activity", "onActivityResult 5 0"), TestSupport.stubLog());
    }

    @Test
    public void missingCommonModule() {
        // Removing WINGA.CMN leaves the platform without a common module.
        TestSupport.register("WINGA.CMN", null);
        WACommonProxy.getAppUpdateLink(r);
        // The error answer carries code 400 and names both the platform and the module.
        assertEquals(Collections.singletonList("error 400 WINGA platform not support module CMN"), r.answers);
        // The calls below are expected to log the same unsupported line five times in all.
        WACommonProxy.enableLogcat(activity);
        WACommonProxy.log("GAME", "nowhere");
        WACommonProxy.checkSelfPermission(activity, Manifest.permission.CAMERA, (permission, granted) -> r.answers.add(permission));
        assertFalse(WACommonProxy.onRequestPermissionsResult(activity, 7, new String[0], new int[0]));
        WACommonProxy.onCreate(activity, null);
        // Size 1 means only the error arrived; the permission callback never answered.
        assertEquals(1, r.answers.size());
        // Nothing reached the GAME tag or the WA_STUB log.
        assertTrue(TestSupport.log("GAME").isEmpty() && TestSupport.stubLog().isEmpty());
        assertEquals(Collections.nCopies(5, "Logcat dose not supported"), TestSupport.log("WA_INTERFACE_3.9.0"));
    }
}

/*
 * Helpers shared by the SDK's Robolectric tests, which keep SDK statics alive across tests in one
 * sandbox. A test first calls reset or startActivity, which also reads the app's meta-data
 * settings, and can call register to change which class serves a platform module. drainExecutor
 * lets a test wait for work the SDK pushed onto WAExecutor. The log and recorder helpers turn
 * logcat lines and callback answers into plain strings that assertions compare.
 */
package com.wa.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.wa.sdk.common.WACommonProxy;
import com.wa.sdk.common.WAExecutor;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.push.push.WAPushApi;
import com.wa.sdk.user.model.WABindCallback;
import com.wa.sdk.user.model.WABindResult;
import com.wa.sdk.user.model.WALoginResult;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import layaair.game.browser.ConchJNI;
import stubs.WingaUser;

/**
 * Robolectric keeps the SDK's static state from test to test in one sandbox: reset() clears it.
 */
public final class TestSupport {

    public static void reset() {
        // Static fields are cleared by reflection because they would otherwise carry one test's
        // push instance and common component into the next.
        ReflectionHelpers.setStaticField(WAPushApi.class, "instance", null);
        ReflectionHelpers.setStaticField(WACommonProxy.class, "mCommonComponent", null);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(WAComponentFactory.class, "instances")).clear();
        // Emptied so each test sees only the scripts its own code handed to ConchJNI.
        ConchJNI.scripts.clear();
        // Clearing captured logs makes log and stubLog return only this test's lines.
        ShadowLog.clear();
        ReflectionHelpers.setField(WASdkProperties.getInstance(), "gameUserNickname", "");
    }

    /**
     * Resets the SDK's state, then starts a plain activity and reads the app's SDK settings.
     */
    public static Activity startActivity() {
        reset();
        // setup drives the activity through create, start and resume, so it has a content view
        // ready for tests that add views.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Settings are read from this activity after reset, so each test starts from the
        // manifest's meta-data.
        WASdkProperties.getInstance().initialize(activity);
        return activity;
    }

    /**
     * Registers className for PLAF.MODULE in the app's settings, or removes the entry when it is
     * null, and reads the settings again.
     */
    public static void register(String plafModule, String className) {
        Application app = RuntimeEnvironment.getApplication();
        // This edits the installed package's meta-data bundle in place; the key is
        // com.wa.sdk.component. followed by PLAF.MODULE, for example WINGA.CMN or WAAPW.APW.
        Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        if (null == className) {
            metaData.remove("com.wa.sdk.component." + plafModule);
        } else {
            metaData.putString("com.wa.sdk.component." + plafModule, className);
        }
        // Reading the settings again is what lets the edit take effect for later calls into
        // WASdkProperties.
        WASdkProperties.getInstance().initialize(app);
    }

    /**
     * A user whose sign-in and binding the user cancels.
     */
    public static class CancellingUser extends WingaUser {
        @Override
        public void login(Activity activity, boolean isTip, WACallback<WALoginResult> callback, String extInfo) {
            // Answers cancel at once on the calling thread, without touching the activity or any
            // other argument.
            callback.onCancel();
        }

        @Override
        public void bindingAccount(Activity activity, String accountType, String accountTag, WABindCallback callback) {
            callback.onCancel();
        }
    }

    /**
     * Waits until every task queued on WAExecutor so far has run.
     */
    public static void drainExecutor() throws InterruptedException {
        // The latch task goes in after everything already queued, so its countdown marks that the
        // queue has reached this point.
        CountDownLatch done = new CountDownLatch(1);
        WAExecutor.getInstance().addExecTask(done::countDown);
        // The return value is not checked: await simply gives up after 30 seconds, so a stuck
        // executor slows the test instead of hanging it.
        done.await(30, TimeUnit.SECONDS);
    }

    /**
     * What the platform stand-ins logged, oldest first.
     */
    public static List<String> stubLog() {
        // Lines logged under the WA_STUB tag.
        return log("WA_STUB");
    }

    public static List<String> log(String tag) {
        List<String> lines = new ArrayList<>();
        // ShadowLog keeps items in the order they were logged, which gives the oldest-first order
        // callers rely on.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    /**
     * Records each answer as "success CODE MESSAGE", "error CODE MESSAGE" or "cancel".
     */
    public static class Recorder<T> implements WACallback<T> {
        /**
         * Public so tests can assert the whole sequence; each callback appends exactly one entry,
         * for example "success 200 MSG".
         */
        public final List<String> answers = new ArrayList<>();
        public T result;

        @Override
        public void onSuccess(int code, String msg, T extra) {
            answers.add("success " + code + " " + msg);
            // Only success keeps the payload; an error or cancel leaves result at the last success
            // value, or null if none came.
            result = extra;
        }

        @Override
        public void onError(int code, String msg, T extra, Throwable t) {
            // The Throwable is dropped, so only the code and message reach the list.
            answers.add("error " + code + " " + msg);
        }

        @Override
        public void onCancel() {
            answers.add("cancel");
        }

        public String last() {
            // Returns null when nothing has answered yet.
            return answers.isEmpty() ? null : answers.get(answers.size() - 1);
        }
    }

    /**
     * Adds the two progress notices to the same answers list, as "binding PLATFORM ID" and "login
     * PLATFORM", so tests can check their order against the final answer.
     */
    public static class BindRecorder extends Recorder<WABindResult> implements WABindCallback {
        @Override
        public void onBindingAccount(String platform, String platformUserId) {
            answers.add("binding " + platform + " " + platformUserId);
        }

        @Override
        public void onLoginAccount(String platform) {
            answers.add("login " + platform);
        }
    }
}

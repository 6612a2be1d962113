package com.wa.sdk;

import com.wa.sdk.common.WACommonProxy;
import com.wa.sdk.common.WAExecutor;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.push.push.WAPushApi;

import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import layaair.game.browser.ConchJNI;

/**
 * Robolectric keeps the SDK's static state from test to test in one sandbox: reset() clears it.
 */
public final class TestSupport {

    public static void reset() throws Exception {
        setStatic(WAPushApi.class, "instance", null);
        setStatic(WACommonProxy.class, "mCommonComponent", null);
        ((Map<?, ?>) getStatic(WAComponentFactory.class, "instances")).clear();
        ConchJNI.scripts.clear();
        ShadowLog.clear();
    }

    public static Object getStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    public static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Waits until every task queued on WAExecutor so far has run.
     */
    public static void drainExecutor() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        WAExecutor.getInstance().addExecTask(done::countDown);
        done.await(30, TimeUnit.SECONDS);
    }

    /**
     * What the platform stand-ins logged, oldest first.
     */
    public static List<String> stubLog() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WA_STUB")) {
            lines.add(item.msg);
        }
        return lines;
    }

    /**
     * Records each answer as "success CODE MESSAGE", "error CODE MESSAGE" or "cancel".
     */
    public static class Recorder<T> implements WACallback<T> {
        public final List<String> answers = new ArrayList<>();
        public T result;

        @Override
        public void onSuccess(int code, String msg, T extra) {
            answers.add("success " + code + " " + msg);
            result = extra;
        }

        @Override
        public void onError(int code, String msg, T extra, Throwable t) {
            answers.add("error " + code + " " + msg);
        }

        @Override
        public void onCancel() {
            answers.add("cancel");
        }

        public String last() {
            return answers.isEmpty() ? null : answers.get(answers.size() - 1);
        }
    }
}

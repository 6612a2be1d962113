/*
 * Funnels SDK work onto one background thread, so tasks run one at a time in the order they were
 * added.
 */
package com.wa.sdk.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs SDK tasks one after another on a background thread.
 */
public final class WAExecutor {

    private static final WAExecutor INSTANCE = new WAExecutor();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private WAExecutor() {}

    public static WAExecutor getInstance() {
        return INSTANCE;
    }

    /**
     * Returns at once; the task waits behind any earlier ones.
     */
    public void addExecTask(Runnable task) {
        executor.execute(task);
    }
}

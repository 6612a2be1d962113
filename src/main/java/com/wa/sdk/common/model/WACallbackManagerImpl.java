/*
 * Keeps one callback per request code in a static map; onActivityResult looks up the code and
 * forwards the result, and RequestCodeOffset gives each SDK use its own code.
 */
package com.wa.sdk.common.model;

import android.content.Intent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class WACallbackManagerImpl extends WACallbackManager {

    static final WACallbackManagerImpl INSTANCE = new WACallbackManagerImpl();

    private static final Map<Integer, Callback> callbacks = new ConcurrentHashMap<>();

    /**
     * Takes the result of one request code; returns whether it handled it.
     */
    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }

    public static void registerCallback(int requestCode, Callback callback) {
        // A second registration for a code replaces the first, and entries stay after they have
        // handled a result.
        callbacks.put(requestCode, callback);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.get(requestCode);
        return null != callback && callback.onActivityResult(resultCode, data);
    }

    /**
     * Request codes the SDK starts activities with, one per use.
     */
    public enum RequestCodeOffset {
        GoogleServiceError;

        public int toRequestCode() {
            // GoogleServiceError has ordinal 0 and so gets 0x7A00 (31232); a constant added after
            // it gets 0x7A01, and reordering the constants changes the codes.
            return 0x7A00 + ordinal();
        }
    }
}

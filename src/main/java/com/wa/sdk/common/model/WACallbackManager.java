/*
 * Routes an activity result to the callback the SDK registered for its request code, through one
 * shared implementation.
 */
package com.wa.sdk.common.model;

import android.content.Intent;

/**
 * Hands activity results to the callback registered for their request code.
 */
public abstract class WACallbackManager {

    /**
     * Always the same WACallbackManagerImpl instance.
     */
    public static WACallbackManager getInstance() {
        return WACallbackManagerImpl.INSTANCE;
    }

    /**
     * @return true when a callback registered for requestCode took the result
     */
    public abstract boolean onActivityResult(int requestCode, int resultCode, Intent data);
}

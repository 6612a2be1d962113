/*
 * Shared by the platform stand-ins in this folder: how they answer a call and log what they took.
 */
package stubs;

import android.util.Log;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;

final class Answer {

    /**
     * Answers success (200) with result, whose code and message are set when it is a WAResult.
     */
    static <T> void ok(WACallback<T> callback, T result, String message) {
        if (result instanceof WAResult) {
            ((WAResult<?>) result).setCode(WACallback.CODE_SUCCESS);
            ((WAResult<?>) result).setMessage(message);
        }
        Log.d("WA_STUB", message);
        if (null != callback) {
            callback.onSuccess(WACallback.CODE_SUCCESS, message, result);
        }
    }

    static void error(WACallback<?> callback, int code, String message) {
        Log.d("WA_STUB", message);
        if (null != callback) {
            callback.onError(code, message, null, null);
        }
    }

    /**
     * Logs a call that has nothing to answer.
     */
    static void taken(String what) {
        Log.d("WA_STUB", what);
    }
}

/*
 * Receives the result of a Firebase instance ID request, stores a non-empty token in the push
 * config as not yet uploaded, and hands the token to WAPushApi.uploadDeviceToken.
 */
package com.wa.sdk.push.push;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.push.PushLog;

class FirebaseTokenListener implements OnCompleteListener<InstanceIdResult> {

    final WAPushApi pushApi;

    FirebaseTokenListener(WAPushApi pushApi) {
        this.pushApi = pushApi;
    }

    @Override
    public void onComplete(@NonNull Task<InstanceIdResult> task) {
        // On failure the error is only logged, and nothing is stored or uploaded.
        if (!task.isSuccessful()) {
            LogUtil.e(PushLog.TAG, "getInstanceId failed:" + task.getException());
            return;
        }

        //Get new instance ID token
        String token = task.getResult().getToken();

        LogUtil.d(PushLog.TAG, "firebase-token:" + token);

        if (!StringUtil.isEmpty(token)) {
            pushApi.configPrefs.saveBoolean("wa_sdk_token_uploaded", false);
            pushApi.configPrefs.saveString("wa_sdk_push_device_token", token);
        }

        // Runs for an empty token too, where uploadDeviceToken just clears uploadingToken and
        // queues nothing.
        pushApi.uploadDeviceToken(token);
    }
}

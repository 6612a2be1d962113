/*
 * Stand-in for the Firebase Instance ID client. On a device the token comes from Google Play
 * services and Firebase's servers, which are not here: this one makes a random token once per
 * process and hands it out through a real, completed gms Task.
 */
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private final String token = UUID.randomUUID().toString().replace("-", "");

    public static synchronized FirebaseInstanceId getInstance() {
        if (null == instance) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forResult((InstanceIdResult) () -> token);
    }

    /**
     * Never null in this stub; Firebase's own getToken gives null while no token has been
     * generated yet.
     */
    public String getToken() {
        return token;
    }
}

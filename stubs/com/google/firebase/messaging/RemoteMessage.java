/*
 * Stand-in for Firebase's RemoteMessage, built from the Bundle a message arrives in: "from",
 * "collapse_key" and "google.sent_time" are its own fields, the other string extras except
 * "google." keys are its data.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private final Bundle bundle;
    private final Map<String, String> data = new HashMap<>();

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            // Keys starting "gcm." and a "message_type" key stay in the data here; Firebase's
            // getData leaves them out.
            if (value instanceof String && !key.startsWith("google.") && !"from".equals(key) && !"collapse_key".equals(key)) {
                data.put(key, (String) value);
            }
        }
    }

    public Map<String, String> getData() {
        return data;
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    public long getSentTime() {
        Object sentTime = bundle.get("google.sent_time");
        return sentTime instanceof Long ? (Long) sentTime : null == sentTime ? 0 : Long.parseLong(sentTime.toString());
    }

    public String getCollapseKey() {
        return bundle.getString("collapse_key");
    }
}

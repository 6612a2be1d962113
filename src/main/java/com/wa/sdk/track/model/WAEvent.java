/*
 * Immutable event built through its Builder and sent by track to every TRA component in the
 * registry. The builder collects a name, a float value and ordered named values; build copies
 * them, so an event never changes after it is made, even if the builder is reused.
 */
package com.wa.sdk.track.model;

import android.content.Context;

import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.track.WAITrack;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An event with a name, a value and named values, tracked by every registered TRA component.
 */
public class WAEvent {

    private final String defaultEventName;
    private final float defaultValue;
    private final Map<String, Object> defaultEventValues;

    private WAEvent(Builder builder) {
        defaultEventName = builder.defaultEventName;
        defaultValue = builder.defaultValue;
        // The copy detaches the event from later builder calls, and the wrapper makes the map
        // read-only for trackers.
        defaultEventValues = Collections.unmodifiableMap(new LinkedHashMap<>(builder.defaultEventValues));
    }

    public void track(Context context) {
        // Runs synchronously on the caller's thread; with no TRA component registered the event
        // goes nowhere, and a component that fails to load is skipped.
        for (String plaf : WASdkProperties.getInstance().getComponentsByModule("TRA").keySet()) {
            WAITrack track = (WAITrack) WAComponentFactory.createComponent(plaf, "TRA");
            if (null != track) {
                track.trackEvent(context, this);
            }
        }
    }

    /**
     * For example: tutorial_completed 2.0 {} or ghw_level_achieved 0.0 {level=5}.
     */
    @Override
    public String toString() {
        return defaultEventName + " " + defaultValue + " " + defaultEventValues;
    }

    public static class Builder {

        private String defaultEventName;
        private float defaultValue;
        private final Map<String, Object> defaultEventValues = new LinkedHashMap<>();

        public Builder setDefaultEventName(String defaultEventName) {
            this.defaultEventName = defaultEventName;
            return this;
        }

        public Builder setDefaultValue(float defaultValue) {
            this.defaultValue = defaultValue;
            return this;
        }

        public Builder addDefaultEventValue(String key, Object value) {
            // A repeated key replaces the value but keeps the key's first position.
            defaultEventValues.put(key, value);
            return this;
        }

        public WAEvent build() {
            return new WAEvent(this);
        }
    }
}

/*
 * Turns a registry entry into a live object: it checks WASdkProperties for the plaf and module
 * pair, builds the named class through its no-argument constructor, and caches the object so that
 * later calls get the same one.
 */
package com.wa.sdk.core;

import com.wa.sdk.common.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates each registered component on first use and hands back the same instance after.
 */
public final class WAComponentFactory {

    private static final Map<String, Object> instances = new HashMap<>();

    /**
     * @return the component registered for plaf and module, or null when none is registered or
     * its class cannot be created
     */
    public static synchronized Object createComponent(String plaf, String module) {
        WAComponent component = WASdkProperties.getInstance().getComponent(plaf, module);
        if (null == component) {
            return null;
        }
        // Registry names are split on dots, so neither part holds a dot and keys such as
        // "ABC.CORE" cannot collide.
        String key = plaf + "." + module;
        Object instance = instances.get(key);
        if (null == instance) {
            try {
                instance = Class.forName(component.getClassName()).newInstance();
                instances.put(key, instance);
            } catch (ReflectiveOperationException | RuntimeException e) {
                LogUtil.e("WA_INTERFACE_3.9.0", "Create component " + key + " failed: " + LogUtil.getStackTrace(e));
            }
        }
        return instance;
    }
}

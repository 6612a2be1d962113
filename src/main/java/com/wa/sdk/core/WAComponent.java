/*
 * Immutable registry entry that pairs a platform key and a module key with the class name
 * WAComponentFactory instantiates for them; all three come from one manifest meta-data entry.
 */
package com.wa.sdk.core;

/**
 * One registry entry: the class that serves a module for a platform.
 */
public class WAComponent {

    private final String plaf;
    private final String module;
    private final String className;

    public WAComponent(String plaf, String module, String className) {
        this.plaf = plaf;
        this.module = module;
        this.className = className;
    }

    public String getPlaf() {
        return plaf;
    }

    public String getModule() {
        return module;
    }

    public String getClassName() {
        return className;
    }
}

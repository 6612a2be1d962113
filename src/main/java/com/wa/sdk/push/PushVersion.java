/*
 * Holds a mutable version string, which WAPushCore overwrites during initialization.
 */
package com.wa.sdk.push;

public class PushVersion {

    public static String version = "PUSH3.9.0";
}

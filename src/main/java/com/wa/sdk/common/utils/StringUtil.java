/*
 * Null-safe emptiness check; a string of spaces is not empty.
 */
package com.wa.sdk.common.utils;

public final class StringUtil {

    /**
     * True for null and "".
     */
    public static boolean isEmpty(String str) {
        return null == str || str.length() == 0;
    }
}

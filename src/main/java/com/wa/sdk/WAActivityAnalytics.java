package com.wa.sdk;

/**
 * Activity analytics, handed out by a CMN component.
 */
public class WAActivityAnalytics {
}

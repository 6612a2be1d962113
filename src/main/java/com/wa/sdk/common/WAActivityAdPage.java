package com.wa.sdk.common;

/**
 * An activity ad page, handed out by a CMN component.
 */
public class WAActivityAdPage {
}

/*
 * What share receives to share; a plain class, not a WAResult.
 */
package com.wa.sdk.social.model;

public class WAShareContent {
}

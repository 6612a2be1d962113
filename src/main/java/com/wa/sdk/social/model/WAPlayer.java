/*
 * Player answer of signInGame; unlike the result classes, it is not a WAResult.
 */
package com.wa.sdk.social.model;

public class WAPlayer {
}

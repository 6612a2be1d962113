/*
 * Declares no fields; serves as the payload type of real-name certification results.
 */
package com.wa.sdk.user.model;

public class WACertificationInfo {
}

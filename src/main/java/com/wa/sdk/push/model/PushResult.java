/*
 * Declares a push-specific result type adding nothing to WAResult's members.
 */
package com.wa.sdk.push.model;

import com.wa.sdk.common.model.WAResult;

public class PushResult extends WAResult {
}

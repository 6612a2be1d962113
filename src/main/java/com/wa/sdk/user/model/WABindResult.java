/*
 * Result of an account binding, adding nothing to a payload-free WAResult.
 */
package com.wa.sdk.user.model;

import com.wa.sdk.common.model.WAResult;

public class WABindResult extends WAResult<Void> {
}

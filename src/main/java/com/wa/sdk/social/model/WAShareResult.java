/*
 * Answer to share, carrying only WAResult's code and message.
 */
package com.wa.sdk.social.model;

import com.wa.sdk.common.model.WAResult;

public class WAShareResult extends WAResult<Void> {
}

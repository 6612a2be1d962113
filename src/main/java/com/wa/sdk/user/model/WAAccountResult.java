/*
 * Result with no payload of its own that carries the list of bound platform accounts, stored as
 * the very list the constructor received.
 */
package com.wa.sdk.user.model;

import com.wa.sdk.common.model.WAResult;

import java.util.List;

/**
 * The platform accounts bound to the user.
 */
public class WAAccountResult extends WAResult<Void> {

    private final List<WAAccount> accounts;

    public WAAccountResult(List<WAAccount> accounts) {
        this.accounts = accounts;
    }

    public List<WAAccount> getAccounts() {
        return accounts;
    }
}

/*
 * Base of the SDK result classes; subclasses inherit a mutable code that starts at 0 and a message
 * that starts as null.
 */
package com.wa.sdk.common.model;

/**
 * Result code and message of an SDK call; codes are those of WACallback.
 */
public class WAResult<T> {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

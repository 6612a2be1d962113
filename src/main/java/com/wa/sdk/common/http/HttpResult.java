/*
 * Carries one HTTP response's status code and message; the body is attached later through
 * setResponseData, so getResponseData returns null until a caller sets it.
 */
package com.wa.sdk.common.http;

/**
 * HTTP status code and message of a request, with the body read from it.
 */
public class HttpResult<T> {

    private final int responseCode;
    private final String responseMessage;
    /**
     * Not final, because it is filled in after construction.
     */
    private T responseData;

    public HttpResult(int responseCode, String responseMessage) {
        this.responseCode = responseCode;
        this.responseMessage = responseMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public T getResponseData() {
        return responseData;
    }

    public void setResponseData(T responseData) {
        this.responseData = responseData;
    }
}

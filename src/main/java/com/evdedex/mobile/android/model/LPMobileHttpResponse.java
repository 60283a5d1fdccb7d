/*
 * Holds the status code and body of an HTTP reply; isSuccess accepts only codes 200 through 299,
 * so 204 passes and 304 fails.
 */
package com.evdedex.mobile.android.model;

public class LPMobileHttpResponse {

    private int statusCode;
    private String body;

    public void setBody(String body) {
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {
        return ((statusCode >=200) && (statusCode < 300));
    }
}

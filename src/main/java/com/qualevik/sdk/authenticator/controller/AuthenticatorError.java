/*
 * Carries an immutable pair of an integer error code and an optional message, readable through
 * public final fields or getters.
 */
package com.qualevik.sdk.authenticator.controller;

public class AuthenticatorError {

    public final int code;
    public final String message;

    /**
     * Leaves the message null, which toString then prints as "Message: null".
     */
    public AuthenticatorError(int code) {
        this(code, null);
    }

    public AuthenticatorError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "Code: " + code + ", Message: " + message;
    }
}

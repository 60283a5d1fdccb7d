/*
 * Checked exception carrying a numeric code, a message and the seconds left until an unlock. The
 * two-argument constructor sets that wait to 0, and getMessage returns the stored field rather
 * than a message held by Exception.
 */
package com.qualevik.sdk.authenticator.exception;

public class ControllerInitializationException extends Exception {

    public final int code;
    public final String message;
    public final int secondsUntilUnlocked;

    public ControllerInitializationException(int code, String message) {
        this.code = code;
        this.message = message;
        this.secondsUntilUnlocked = 0;
    }

    public ControllerInitializationException(int code, String message, int secondsUntilUnlocked) {
        this.code = code;
        this.message = message;
        this.secondsUntilUnlocked = secondsUntilUnlocked;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public int getSecondsUntilUnlocked() {
        return secondsUntilUnlocked;
    }
}

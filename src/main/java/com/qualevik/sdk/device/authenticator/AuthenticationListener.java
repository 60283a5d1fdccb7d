package com.qualevik.sdk.device.authenticator;

/**
 * Receives the outcome of a device authenticator's capture: an error, a failed attempt with the
 * count so far, help text to show, or success.
 */
public interface AuthenticationListener {

    void onAuthenticationError(int error, CharSequence message);

    void onAuthenticationFailed(int failcount);

    void onAuthenticationInfo(int code, CharSequence message);

    void onAuthenticationSucceeded();
}

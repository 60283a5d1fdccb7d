/*
 * Holds an integer status, public and also readable through getStatus.
 */
package com.qualevik.sdk.authenticator.capture;

public class FingerAuthenticationResult {
    public int status;

    public int getStatus() {
        return status;
    }
}

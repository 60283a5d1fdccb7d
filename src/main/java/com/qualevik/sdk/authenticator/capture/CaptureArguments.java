package com.qualevik.sdk.authenticator.capture;

/**
 * The identifiers a capture screen is started with: the authenticator's ID and the ID of the
 * handler that receives its result.
 */
public interface CaptureArguments {

    String getAuthenticatorId();

    String getHandlerID();
}

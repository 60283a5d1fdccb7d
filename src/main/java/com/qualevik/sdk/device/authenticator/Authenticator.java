/*
 * Abstract base for device authenticators: subclasses report availability and enrollment, start,
 * authenticate with a Signature, release resources and name their type, while this class holds the
 * context, listener and attempt count they share.
 */
package com.qualevik.sdk.device.authenticator;

import android.content.Context;
import android.os.Bundle;

import java.security.Signature;

public abstract class Authenticator {

    public Context context;
    public AuthenticationListener listener = null;
    /**
     * Starts at 0; setAttempts ignores zero or negative values, so once set it cannot return to 0
     * through the setter.
     */
    public int attempts = 0;

    public Authenticator(Context context) {
        this.context = context;
    }

    public abstract boolean isAvailable();

    public abstract boolean isEnrolled();

    public abstract void start();

    public abstract void authenticate(Signature signature, Bundle options);

    public void prepareSignature(Signature signature) throws Exception {
        // To be over-ridden if required..
    }

    public abstract void release();

    public abstract String getType();

    public boolean isFallbackSupported() {
        return false;
    }

    public boolean isBiometricPrompt() {
        // Compares against "biometricprompt" case-sensitively; getType must not return null here.
        return getType().equals("biometricprompt");
    }

    public Context getContext() {
        return context;
    }

    public AuthenticationListener getListener() {
        return listener;
    }

    public void setListener(AuthenticationListener listener) {
        this.listener = listener;
    }

    public int getAttempts() {
        return attempts;
    }

    public void setAttempts(int attempts) {
        if (attempts > 0)
            this.attempts = attempts;
    }
}

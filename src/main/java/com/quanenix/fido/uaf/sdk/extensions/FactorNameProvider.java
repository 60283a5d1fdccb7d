/*
 * Maps an authenticator's AAID to a short lowercase factor name. lookup resolves the AAID in the
 * authenticator registry and requires it to be an SDK authenticator. It then reads the
 * authenticator's factor and converts it with toFactorName.
 */
package com.quanenix.fido.uaf.sdk.extensions;

import com.qualevik.sdk.authenticator.Authenticator;
import callback.AuthenticatorHolder;
import app.authenticator.ui.AuthenticatorHelper;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.uafdiscovery.AuthenticatorRegistry;

public class FactorNameProvider implements StringLookup {

    @Override
    public String lookup(String aaid) {
        // An unknown AAID is rejected before the SDK check; each failure throws
        // IllegalArgumentException naming the AAID and the reason.
        AuthenticatorHolder holder = AuthenticatorRegistry.getInstance().find(aaid);
        if (holder == null)
            throw new IllegalArgumentException("Trying to get factor name for authenticator with AAID: " + aaid + ". Authenticator was not found.");

        if (AuthenticatorRegistry.getInstance().isSdkAuthenticator(aaid) == false)
            throw new IllegalArgumentException("Trying to get factor name for authenticator with AAID: " + aaid + ". Authenticator is not an SDK authenticator.");

        return toFactorName(AuthenticatorHelper.getFactor(holder.getAuthenticator()));
    }

    /**
     * Protected, so a subclass can override the mapping; FINGERPRINT maps to finger, and any
     * factor not listed yields null.
     */
    protected String toFactorName(Authenticator.Factor factor) {
        switch (factor) {
            case PASSCODE:
                return "passcode";
            case FACE:
                return "face";
            case EYE:
                return "eye";
            case FINGERPRINT:
                return "finger";
            case VOICE:
                return "voice";
            case PATTERN:
                return "pattern";
            case SILENT:
                return "silent";
            case OTP:
                return "otp";
            case HAND:
                return "hand";
            default:
                return null;
        }
    }
}

/*
 * Provides a passcode authenticator module that reports fixed metadata (name, ID, description,
 * version, the PASSCODE factor and SOFTWARE key protection) and names the fragment and controller
 * classes to use as defaults for registration and authentication. Its only behaviour is the
 * four-argument initialize, which hands off to the inherited three-argument initialize and reports
 * the outcome through the callback.
 */
package com.qualevik.sdk.ados.authenticator.authenticator;

import android.content.Context;
import android.os.Bundle;

import com.qualevik.sdk.authenticator.Authenticator;
import daon.authenticator.CaptureFragmentFactory;
import com.qualevik.sdk.authenticator.DynamicAuthenticator;
import com.qualevik.sdk.authenticator.authenticator.AbstractAdosAuthenticator;
import com.qualevik.sdk.authenticator.capture.AuthenticatePasscodeFragment;
import com.qualevik.sdk.authenticator.capture.RegisterPasscodeFragment;
import com.qualevik.sdk.authenticator.controller.impl.PasscodeController;

public class PasscodeAdosAuthenticator extends AbstractAdosAuthenticator {

    /**
     * Returns the protection of the keys managed by this authenticator
     */
    public Authenticator.Protection getProtection() {
        return Authenticator.Protection.SOFTWARE;
    }

    public String getVersionName() {
        return "1.0.0.0";
    }

    public int getVersionCode() {
        return 1;
    }

    public  String getDescription() {
        return "Daon ADoS Passcode Authenticator";
    }

    /**
     * Gets the factor of authentication that this class is for
     * @return AuthenticatorFactor
     */
    public Authenticator.Factor getFactor() {
        return Authenticator.Factor.PASSCODE;
    }

    /**
     * Gets the name of this Authenticator module
     * @return Module name
     */
    public String getName() {
        return "Daon ADoS Passcode";
    }

    /**
     * Gets the unique identifier of this Authenticator module
     * @return UUID
     */
    public String getID() {
        return "7f9e554e-1898-4d60-804e-e4980c7c6794";
    }

    public Class<?> getDefaultRegistrationFragment() {
        return RegisterPasscodeFragment.class;
    }

    public Class<?> getDefaultAuthenticationFragment() {
        return AuthenticatePasscodeFragment.class;
    }

    public Class<?> getDefaultController() {
        return PasscodeController.class;
    }

    @Override
    public String[] getEncryptedFilenames() {
        // A new one-element array is built on each call, so a caller that changes the returned
        // array does not affect later calls.
        String[] filenames = new String[1];
        filenames[0] = "weak.codes";
        return filenames;
    }

    public boolean isSupported() {
        // Unconditionally true: no device or hardware check is made, so any filter based on
        // isSupported keeps this class.
        return true;
    }

    /**
     * The inherited initialize takes the factory before the parameters, hence the reordered
     * arguments below.
     */
    public void initialize(Context context, Bundle parameters, CaptureFragmentFactory factory, DynamicAuthenticator.InitializeCallback callback) {
        // Catching Throwable sends Errors as well as Exceptions to onAuthenticatorInitFailure
        // instead of propagating them. A Throwable raised by onAuthenticatorInitSuccess itself is
        // also caught and reported as a failure.
        try {
            initialize(context, factory, parameters);
            callback.onAuthenticatorInitSuccess();
        } catch (Throwable t) {
            callback.onAuthenticatorInitFailure(t);
        }
    }

}

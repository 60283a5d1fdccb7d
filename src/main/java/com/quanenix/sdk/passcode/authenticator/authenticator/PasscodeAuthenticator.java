/*
 * Describes a passcode authenticator by returning a fixed ID, version, name, description,
 * encrypted file list and default controller class, and declaring a passcode factor with software
 * protection. isSupported always reports true, and initialize wraps the base class's
 * initialization so the outcome reaches the caller through the init callback and is never thrown.
 */
package com.quanenix.sdk.passcode.authenticator.authenticator;

import android.content.Context;
import android.os.Bundle;

import com.qualevik.sdk.authenticator.Authenticator;
import daon.authenticator.AuthenticatorInitializer;
import daon.authenticator.CaptureFragmentFactory;
import app.auth.daon.fingerprint.AdosAuthenticatorBase;
import app.fingerprint.auth.PasscodeControllerImpl;

public class PasscodeAuthenticator extends AdosAuthenticatorBase {

    @Override
    public String getID() {
        return "7f9e554e-1898-4d60-804e-e4980c7c6794";
    }

    /**
     * The version info for the Authenticator
     */
    @Override
    public int getVersionCode() {
        return 1;
    }

    @Override
    public String getVersionName() {
        return "1.0.0.0";
    }

    @Override
    public String getName() {
        return "Northwind ADoS Passcode";
    }

    @Override
    public String getDescription() {
        return "Northwind ADoS Passcode Authenticator";
    }

    @Override
    public String[] getEncryptedFilenames() {
        return new String[]{"weak.codes"};
    }

    @Override
    public Class<?> getDefaultController() {
        // Subclasses can override this to run their own controller, as the SRP variant does.
        return PasscodeControllerImpl.class;
    }

    @Override
    public Authenticator.Factor getFactor() {
        return Authenticator.Factor.PASSCODE;
    }

    @Override
    public Authenticator.Protection getProtection() {
        return Authenticator.Protection.SOFTWARE;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public void initialize(Context context, Bundle initData, CaptureFragmentFactory fragmentFactory, AuthenticatorInitializer.InitCallback initCallback) {
        // Because Throwable is caught, even errors escape only as onAuthenticatorInitFailure, and
        // success is signalled only after the base initialize returns normally.
        try {
            initialize(context, fragmentFactory, initData);
            initCallback.onAuthenticatorInitSuccess();
        } catch (Throwable t) {
            initCallback.onAuthenticatorInitFailure(t);
        }
    }
}

/*
 * Extends the passcode authenticator with a silent mode, chosen by the "silent" boolean in the
 * parameters bundle. In silent mode, register and authenticate skip the superclass flow. They map
 * the authentication state to an SrpPasscodeSession mode, fail with reason 7 when the
 * authenticator is locked, and otherwise create a session held in passcodeHandler; without the
 * flag they defer to super. silentFlow records which path the latest call took, and cancel,
 * terminate and onUserAuthenticationFailed go to the session or to super according to it, so their
 * effect depends on the order of the earlier calls. Each fragment and controller getter clears
 * silentFlow.
 */
package com.qualevik.sdk.ados.authenticator.authenticator;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.qualevik.sdk.authenticator.R;
import com.qualevik.sdk.authenticator.capture.AuthenticateSRPPasscodeFragment;
import com.qualevik.sdk.authenticator.capture.RegisterSRPPasscodeFragment;
import com.qualevik.sdk.authenticator.capture.VerifyAndReenrolSRPPasscodeFragment;
import app.capture.controller.CaptureController;
import com.qualevik.sdk.authenticator.controller.ControllerConfiguration;
import com.qualevik.sdk.authenticator.controller.impl.SrpPasscodeController;
import com.qualevik.sdk.authenticator.passcode.SrpPasscodeSession;
import com.qualevik.sdk.authenticator.util.BundleExtras;

import java.util.ArrayList;
import java.util.List;

public class SRPPasscodeAdosAuthenticator extends PasscodeAdosAuthenticator {

    /**
     * The session built by the most recent silent register or authenticate; it is null until the
     * first one. A later non-silent call leaves it in place, but the routing methods ignore it
     * while silentFlow is false.
     */
    public SrpPasscodeSession passcodeHandler;
    /**
     * True after a silent register or authenticate starts a session, false after any non-silent
     * entry point. cancel, terminate and onUserAuthenticationFailed read it to decide where to
     * forward.
     */
    public boolean silentFlow;

    public String getVersionName() {
        return "2.0.0.0";
    }

    public int getVersionCode() {
        return 2;
    }

    public  String getDescription() {
        return "Daon ADoS SRP Passcode Authenticator";
    }

    /**
     * Gets the name of this Authenticator module
     * @return Module name
     */
    public String getName() {
        return "Daon ADoS SRP Passcode";
    }

    /**
     * Gets the unique identifier of this Authenticator module
     * @return UUID
     */
    public String getID() {
        return "c2a5f125-9c4e-48ac-8b39-afe948c0e251";
    }

    public Class<?> getDefaultRegistrationFragment() {
        return RegisterSRPPasscodeFragment.class;
    }

    public Class<?> getDefaultAuthenticationFragment() {
        return AuthenticateSRPPasscodeFragment.class;
    }

    public Class<?> getDefaultVerifyAndReenrolFragment() {
        return VerifyAndReenrolSRPPasscodeFragment.class;
    }

    public Class<?> getDefaultController() {
        return SrpPasscodeController.class;
    }

    /**
     * Defaults to false, so a bundle without the "silent" key takes the non-silent path.
     */
    private boolean isSilent(Bundle parameters) {
        return BundleExtras.getBoolean(parameters, "silent", false);
    }

    @Override
    public String register(String template, Bundle parametersBundle,
                           AuthenticatorCallback callback) throws Exception {

        if (isSilent(parametersBundle)) {
            // The register path runs these checks before reading the state; the silent
            // authenticate path does not call them.
            performPreRegAndAuthChecks(false, parametersBundle);

            // Only DO_ENROL and DO_VERIFY assign mode, and the other listed cases return. Any
            // state not listed here therefore reaches the session constructor with mode still
            // null.
            SrpPasscodeSession.SilentMode mode = null;
            switch (getAuthenticationState(parametersBundle, false)) {
                case DO_ENROL:
                    mode = SrpPasscodeSession.SilentMode.SILENT_ENROL;
                    break;
                case DO_VERIFY:
                    mode = SrpPasscodeSession.SilentMode.SILENT_VERIFY;
                    break;
                case DO_VERIFY_AND_REENROL:
                    // Verify-and-reenrol goes through the capture flow via startRegistration. It
                    // returns without touching silentFlow, which keeps whatever value it had
                    // before.
                    return startRegistration(getVerifyAndReenrolAndCheckSupport(), getController(), template, parametersBundle, ControllerConfiguration.AuthenticationMode.VERIFY_AND_REENROL, callback);
                case PERM_LOCKED:
                    // Both lock states report reason 7; only the message differs.
                    callback.onFailed(this, 7, getContext().getString(R.string.authenticator_locked));
                    return null;
                case TEMP_LOCKED:
                    // The wait time returned here is formatted into the temporary-lock message.
                    int timeToWait = getTemporaryLockWaitTime(parametersBundle);
                    String msg = getContext().getString(R.string.authenticator_locked_temp, timeToWait);
                    callback.onFailed(this, 7, msg);
                    return null;
            }

            // Set before the session is built, so from here on the routing methods forward to
            // passcodeHandler instead of to super.
            silentFlow = true;
            // The third argument is true here and false in the silent authenticate path.
            passcodeHandler = new SrpPasscodeSession(this, getContext(), true, mode);
            passcodeHandler.register(template, parametersBundle, callback);
            // The caller gets the authenticator's own unique instance ID, not a value produced by
            // the session.
            return getUniqueInstanceId();

        } else {
            // Cleared so that later cancel or terminate calls reach the superclass flow this call
            // starts.
            silentFlow = false;
            return super.register(template, parametersBundle, callback);
        }
    }

    @Override
    public String authenticate(KeyInfo [] keyInfos, Bundle parametersBundle, final AuthenticatorCallback callback) throws Exception {

        if (isSilent(parametersBundle)) {
            SrpPasscodeSession.SilentMode mode = null;

            // The second argument is true here, whereas register passes false.
            switch (getAuthenticationState(parametersBundle, true)) {
                case DO_ENROL:
                    mode = SrpPasscodeSession.SilentMode.SILENT_ENROL;
                    break;
                case DO_VERIFY:
                    mode = SrpPasscodeSession.SilentMode.SILENT_VERIFY;
                    break;
                case DO_VERIFY_AND_REENROL:
                    // As in register, this branch hands off to the capture flow and leaves
                    // silentFlow unchanged.
                    return startAuthentication(getVerifyAndReenrolAndCheckSupport(), getController(), keyInfos, parametersBundle, ControllerConfiguration.AuthenticationMode.VERIFY_AND_REENROL, callback);
                case PERM_LOCKED:
                    callback.onFailed(this, 7, getContext().getString(R.string.authenticator_locked));
                    return null;
                case TEMP_LOCKED:
                    int timeToWait = getTemporaryLockWaitTime(parametersBundle);
                    String msg = getContext().getString(R.string.authenticator_locked_temp, timeToWait);
                    callback.onFailed(this, 7, msg);
                    return null;
            }

            //filter list of KeyInfos by those that have a key in the KeyStore
            List<String> keys = new ArrayList<>();
            // Keeps only the keys their key store actually holds. For example, with three KeyInfos
            // of which only the second is present, keyIDs becomes a one-element array holding that
            // key.
            for (KeyInfo keyInfo : keyInfos) {
                if (getKeyStore(keyInfo.getKeyStoreType()).hasKey(keyInfo.getKey())) {
                    keys.add(keyInfo.getKey());
                }
            }
            // Fails with 2005 before silentFlow or passcodeHandler change, so a previous session's
            // routing stays as it was.
            if (keys.isEmpty()) {
                callback.onFailed(this, 2005, "No keys");
                return null;
            }

            silentFlow = true;
            String[] keyIDs = keys.toArray(new String[0]);
            passcodeHandler = new SrpPasscodeSession(this, getContext(), false, mode);
            passcodeHandler.authenticate(keyIDs, parametersBundle, callback);
            return getUniqueInstanceId();
        } else {
            silentFlow = false;
            return super.authenticate(keyInfos, parametersBundle, callback);
        }
    }

    @Override
    public CaptureController getRegistrationController(String template, Bundle parametersBundle,
                                                               AuthenticatorCallback callback) throws Exception {
        // Each of these getters starts a non-silent capture, so it clears silentFlow before
        // delegating.
        silentFlow = false;
        return super.getRegistrationController(template, parametersBundle, callback);
    }

    @Override
    public Fragment getRegistrationFragment(String template, Bundle parametersBundle,
                                            AuthenticatorCallback callback) throws Exception {
        silentFlow = false;
        return super.getRegistrationFragment(template, parametersBundle, callback);
    }

    @Override
    public Fragment getRegistrationFragment(String authenticatorId,
                                            String action, @Nullable Bundle parameters, AuthenticatorCallback callback)
            throws Exception {
        silentFlow = false;
        return super.getRegistrationFragment(authenticatorId, action, parameters, callback);
    }

    @Override
    public CaptureController getAuthenticationController(KeyInfo [] keyInfos, Bundle parametersBundle,
                                                                 AuthenticatorCallback callback) throws Exception {
        silentFlow = false;
        return super.getAuthenticationController(keyInfos, parametersBundle, callback);
    }

    @Override
    public Fragment getAuthenticationFragment(KeyInfo [] keyInfos, Bundle parametersBundle,
                                              AuthenticatorCallback callback) throws Exception {
        silentFlow = false;
        return super.getAuthenticationFragment(keyInfos, parametersBundle, callback);
    }

    @Override
    public Fragment getAuthenticationFragment(String authenticatorId, KeyInfo [] keyInfos, Bundle parametersBundle,
                                              AuthenticatorCallback callback) throws Exception {
        silentFlow = false;
        return super.getAuthenticationFragment(authenticatorId, keyInfos, parametersBundle, callback);
    }

    @Override
    public void cancel() {
        // In silent mode with no session, the call does nothing at all; it never falls back to
        // super.
        if (silentFlow) {
            if (passcodeHandler != null) {
                passcodeHandler.cancel();
            }
        } else {
            super.cancel();
        }
    }

    @Override
    public void terminate(boolean clear, @Nullable Bundle parameters, TerminateCallback callback) {
        // In silent mode with no session, nothing runs and the TerminateCallback is never invoked.
        if (silentFlow) {
            if (passcodeHandler != null) {
                passcodeHandler.terminate(clear, parameters, callback);
            }
        } else {
            super.terminate(clear, parameters, callback);
        }
    }

    @Override
    public void terminate(String terminatorPackageName, boolean clear, @Nullable Bundle parameters, TerminateCallback callback) {
        // The session's terminate takes no package name, so terminatorPackageName is dropped on
        // the silent path.
        if (silentFlow) {
            if (passcodeHandler != null) {
                passcodeHandler.terminate(clear, parameters, callback);
            }
        } else {
            super.terminate(terminatorPackageName, clear, parameters, callback);
        }
    }

    @Override
    public void onUserAuthenticationFailed(@Nullable Bundle parameters) throws Exception {
        // On the silent path the session receives only the parameters bundle.
        if (silentFlow) {
            if (passcodeHandler != null) {
                passcodeHandler.onUserAuthenticationFailed(parameters);
            }
        } else {
            super.onUserAuthenticationFailed(parameters);
        }
    }

    @Override
    public void onUserAuthenticationFailed(String serviceId, @Nullable Bundle parameters) throws Exception {
        // serviceId is used only by the superclass; the silent path drops it.
        if (silentFlow) {
            if (passcodeHandler != null) {
                passcodeHandler.onUserAuthenticationFailed(parameters);
            }
        } else {
            super.onUserAuthenticationFailed(serviceId, parameters);
        }
    }
}

/*
 * Extends the passcode authenticator so that requests whose bundle sets "silent" run a
 * PasscodeFlow directly, while all other requests go to the superclass. The silentFlowActive flag
 * and the current flow are shared state: authenticate and register set them, and the failure,
 * terminate and cancel handlers read the flag to choose between the flow and super. Both silent
 * entry points map the authentication state to a lock failure, a silent enrol or verify mode, or a
 * regular verify-and-reenrol start. Getting a controller clears the flag, so controller-based
 * sessions are never routed to an old flow.
 */
package com.quanenix.sdk.passcode.authenticator.authenticator;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import com.qualevik.sdk.authenticator.Authenticator;
import daon.authenticator.R;
import app.capture.controller.AuthMode;
import app.capture.controller.CaptureController;
import app.fingerprint.auth.ModularController;
import app.srp.passcode.PasscodeFlow;
import app.auth.ui.BundleUtils;
public class SrpPasscodeAuthenticator extends PasscodeAuthenticator {

    /**
     * Flow from the latest silent authenticate or register, replaced on each silent start and used
     * only while silentFlowActive is true.
     */
    private PasscodeFlow flow;
    /**
     * Routes failure, terminate and cancel calls to flow when true and to the superclass when
     * false.
     */
    private boolean silentFlowActive;

    @Override
    public Class<?> getDefaultController() {
        return ModularController.class;
    }

    @Override
    public String getID() {
        return "c2a5f125-9c4e-48ac-8b39-afe948c0e251";
    }

    @Override
    public int getVersionCode() {
        return 2;
    }

    @Override
    public String getVersionName() {
        return "2.0.0.0";
    }

    @Override
    public String getName() {
        return "Northwind ADoS SRP Passcode";
    }

    @Override
    public String getDescription() {
        return "Northwind ADoS SRP Passcode Authenticator";
    }

    @Override
    public CaptureController getRegistrationController(String userId, Bundle registrationArgs, Authenticator.AuthenticatorCallback cb) throws Exception {
        // Clearing the flag here keeps callbacks for the new controller session from reaching a
        // leftover silent flow.
        silentFlowActive = false;
        return super.getRegistrationController(userId, registrationArgs, cb);
    }

    @Override
    public CaptureController getAuthenticationController(Authenticator.KeyInfo[] keysToUse, Bundle authArgs, Authenticator.AuthenticatorCallback cb) throws Exception {
        silentFlowActive = false;
        return super.getAuthenticationController(keysToUse, authArgs, cb);
    }

    @Override
    public String authenticate(Authenticator.KeyInfo[] authKeys2, Bundle args, Authenticator.AuthenticatorCallback callback) throws Exception {
        if (isSilentRequested(args)) {
            PasscodeFlow.FlowMode flowMode;
            switch (getAuthenticationState(args, true)) {
                // Both lock states report code 7 and return null before any flow is built, so
                // silentFlowActive and flow keep their earlier values.
                case PERM_LOCKED:
                    flowMode = null;
                    callback.onFailed(this, 7,
                            getContext().getString(R.string.authenticator_locked));
                    return null;
                case TEMP_LOCKED:
                    flowMode = null;
                    callback.onFailed(this, 7, getContext()
                            .getString(R.string.authenticator_locked_temp, getTemporaryLockWaitTime(args)));
                    return null;
                case DO_ENROL:
                    flowMode = PasscodeFlow.FlowMode.SILENT_ENROL;
                    break;
                case DO_VERIFY:
                    flowMode = PasscodeFlow.FlowMode.SILENT_VERIFY;
                    break;
                case DO_VERIFY_AND_REENROL:
                    // Verify-and-reenrol is not handled silently; it starts the regular
                    // authentication with the controller and leaves silentFlowActive unchanged.
                    return startAuthentication(getVerifyAndReenrolAndCheckSupport(), getController(), authKeys2, args, AuthMode.AuthenticationMode.VERIFY_AND_REENROL, callback);
                // Any other state leaves flowMode null, and the flow below is still started with
                // that null mode.
                default:
                    flowMode = null;
                    break;
            }

            // Only keys actually held in their own key store are passed on; with three KeyInfo
            // entries of which one has a stored key, the flow receives a one-element array.
            List<String> keysToUse = new ArrayList<>();
            for (Authenticator.KeyInfo keyToUse :authKeys2) {
                if (getKeyStore(keyToUse.getKeyStoreType()).hasKey(keyToUse.getKey())) {
                    keysToUse.add(keyToUse.getKey());
                }
            }

            // An empty authKeys2 array, or one with no stored keys, fails with code 2005, and no
            // flow starts.
            if (keysToUse.isEmpty()) {
                callback.onFailed(this, 2005, "No keys");
                return null;
            }

            // The flag and the field are both set before start, so a failure, terminate or cancel
            // call made while start runs already reaches this flow.
            silentFlowActive = true;
            flow = new PasscodeFlow(this, getContext(), false, flowMode);
            flow.start(keysToUse.toArray(new String[0]), args, callback);
            // The instance ID is the success result; the failing branches above return null after
            // reporting through the callback.
            return getUniqueInstanceId();
        }

        silentFlowActive = false;
        return super.authenticate(authKeys2, args, callback);
    }

    @Override
    public void onUserAuthenticationFailed(String userId, Bundle args) throws Exception {
        // On the silent path only args reach the flow, userId is dropped, and if no flow exists
        // the call does nothing.
        if (silentFlowActive) {
            if (flow != null) {
                flow.onUserAuthenticationFailed(args);
            }
        } else {
            super.onUserAuthenticationFailed(userId, args);
        }
    }

    @Override
    public void onUserAuthenticationFailed(Bundle args) throws Exception {
        if (silentFlowActive) {
            if (flow != null) {
                flow.onUserAuthenticationFailed(args);
            }
        } else {
            super.onUserAuthenticationFailed(args);
        }
    }

    @Override
    public void terminate(String tag, boolean cleanup, Bundle keyState, Authenticator.TerminateCallback listener) {
        // The tag is not passed to the flow; if the flag is set but flow is null, the listener is
        // never called.
        if (silentFlowActive) {
            if (flow != null) {
                flow.terminate(cleanup, keyState, listener);
            }
        } else {
            super.terminate(tag, cleanup, keyState, listener);
        }
    }

    @Override
    public void terminate(boolean cleanup, Bundle keyState, Authenticator.TerminateCallback listener) {
        if (silentFlowActive) {
            if (flow != null) {
                flow.terminate(cleanup, keyState, listener);
            }
        } else {
            super.terminate(cleanup, keyState, listener);
        }
    }

    @Override
    public String register(String userId, Bundle args, Authenticator.AuthenticatorCallback callback) throws Exception {
        if (isSilentRequested(args)) {
            // Registration runs these pre-checks before reading the state, and it reads the state
            // with false where authentication passes true.
            performPreRegAndAuthChecks(false, args);

            PasscodeFlow.FlowMode flowMode;
            switch (getAuthenticationState(args,false)) {
                case PERM_LOCKED:
                    flowMode = null;
                    callback.onFailed(this, 7,
                            getContext().getString(R.string.authenticator_locked));
                    return null;
                case TEMP_LOCKED:
                    flowMode = null;
                    callback.onFailed(this, 7, getContext()
                            .getString(R.string.authenticator_locked_temp, getTemporaryLockWaitTime(args)));
                    return null;
                case DO_ENROL:
                    flowMode = PasscodeFlow.FlowMode.SILENT_ENROL;
                    break;
                case DO_VERIFY:
                    flowMode = PasscodeFlow.FlowMode.SILENT_VERIFY;
                    break;
                case DO_VERIFY_AND_REENROL:
                    // As in authenticate, this case uses the regular registration path instead of
                    // a silent flow.
                    return startRegistration(getVerifyAndReenrolAndCheckSupport(), getController(), userId, args, AuthMode.AuthenticationMode.VERIFY_AND_REENROL, callback);
                default:
                    flowMode = null;
                    break;
            }

            silentFlowActive = true;
            // The true argument marks the flow as a registration, and it starts from the userId
            // instead of a key list.
            flow = new PasscodeFlow(this, getContext(), true, flowMode);
            flow.start(userId, args, callback);
            return getUniqueInstanceId();
        }

        silentFlowActive = false;
        return super.register(userId, args, callback);
    }

    @Override
    public void cancel() {
        // Cancelling reaches only one target, the silent flow or the superclass, never both.
        if (silentFlowActive) {
            if (flow != null) {
                flow.cancel();
            }
        } else {
            super.cancel();
        }
    }

    // Silent requests bypass the capture controller and run the passcode flow directly
    private boolean isSilentRequested(Bundle args) {
        return BundleUtils.getBoolean(args, "silent", false);
    }
}

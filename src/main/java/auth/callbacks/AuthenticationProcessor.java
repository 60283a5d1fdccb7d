/*
 * Holds the state of one FIDO operation at a time and routes its outcomes to the listener the app
 * registered for that kind of operation. begin resets the per-operation fields and uses uafClient
 * to pick paged or standard authenticator choice, so uafClient has to be set before begin runs.
 * The chooser stored by setAuthenticatorChooser waits until submitUserSelectedAuth or
 * submitUserSelectedAuths hands it a choice, and each hand-off clears it. Server round trips go
 * through serviceClient. Cancellation goes to at most one listener, picked by authType, mode and
 * which listeners are set.
 */
package auth.callbacks;

import android.os.Bundle;

import app.capture.controller.CaptureController;
import app.capture.controller.CaptureController2;
import app.capture.controller.PasscodeController;
import activity2.Base64Util;
import callbacks.AuthenticationService;
import callbacks.AuthenticationUiCallback;
import callbacks.AuthenticatorChooser;
import callbacks.OfflineMarker;
import callbacks.ServerAuthenticateListener;
import callbacks.UafError;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.uafdiscovery.AuthenticatorManager;
import fido.protocol.Authenticator;

/**
 * State of the FIDO operation in progress, shared by the listeners that carry it between the UAF
 * client and the app's FIDO server: which listeners the app gave, whether it runs with the SDK's
 * own UI (STANDARD) or headless with the app driving the controllers (HEADLESS), the chooser
 * waiting for an authenticator and the controllers in use.
 */
public class AuthenticationProcessor {

    /**
     * In HEADLESS mode begin selects the Paged authenticator choice UI, and cancellation and lock
     * warnings fall to the headless listeners; STANDARD uses the standard listeners when they are
     * set.
     */
    public enum Mode {
        STANDARD,
        HEADLESS
    }

    /**
     * OOTP makes cancelAuthentication report to otpListener as a failed OTP generation instead of
     * to an authentication listener.
     */
    public enum AuthType {
        STANDARD,
        OOTP
    }

    /** Set once the lock warning was given in this operation, so it is given only once. */
    boolean userLockWarningDone;

    /**
     * Neither client is checked for null: begin dereferences uafClient and the server calls
     * dereference serviceClient.
     */
    protected AuthenticationService uafClient;
    protected FidoService serviceClient;

    private Mode mode = Mode.STANDARD;
    private AuthType authType = AuthType.STANDARD;
    /**
     * Set by requestCancel, cleared by begin and by both cancel methods, and read through
     * isProcessCancelAtAuthentication.
     */
    private boolean processCancelAtAuthentication;
    /**
     * Only an AuthenticationUiCallback is kept here; setCurrentOperation stores null for any other
     * handler, so requestCancel then has no UI to cancel.
     */
    private AuthenticationUiCallback currentOperation;
    /**
     * Cleared by begin; otherwise only set and read through its accessors.
     */
    private UafError pendingRegistrationError;
    /**
     * Non-null only while a chooser waits for a choice; both submit methods take and clear it
     * before calling back.
     */
    private AuthenticatorChooser authenticatorChooser;
    /** The AAID that a headless operation runs with; submitUserSelectedAuth(null) picks its group. */
    protected String aaidInProgress;

    private AuthenticationEventListenerAdapter standardAuthListener;
    private HeadlessAuthenticationEventListenerAdapter alternateAuthListener;
    private PolicyEventListener standardRegistrationListener;
    private RegistrationEventListener alternateRegistrationListener;
    private FidoEventListener userEventListener;
    private ServiceEventListener otpListener;

    private CaptureController2 fingerprintController;
    private CaptureController silentController;
    private PasscodeController passcodeController;

    /** Clears what the last operation left and sets up the next one. */
    protected void begin(Mode mode, AuthType authType) {
        this.mode = mode;
        this.authType = authType;
        this.processCancelAtAuthentication = false;
        // Clearing the flag lets a lock warning be given again in the new operation.
        this.userLockWarningDone = false;
        this.pendingRegistrationError = null;
        // A chooser left from an earlier operation is dropped, so a late submitUserSelectedAuth
        // call returns without effect.
        this.authenticatorChooser = null;
        this.currentOperation = null;
        // HEADLESS selects the Paged choice UI and STANDARD the Standard one.
        uafClient.setAuthenticatorChoiceUI(mode == Mode.HEADLESS
                ? AuthenticationService.AuthenticatorChoiceUi.Paged : AuthenticationService.AuthenticatorChoiceUi.Standard);
    }

    public Mode getMode() {
        return mode;
    }

    public AuthType getAuthType() {
        return authType;
    }

    public AuthenticationService getUafClient() {
        return uafClient;
    }

    public FidoService getServiceClient() {
        return serviceClient;
    }

    public boolean isProcessCancelAtAuthentication() {
        return processCancelAtAuthentication;
    }

    /** Asks the operation in progress to stop at its next step. */
    protected void requestCancel() {
        // The flag is set before the UI is told to cancel, so anything reading
        // isProcessCancelAtAuthentication during that call already sees the request.
        processCancelAtAuthentication = true;
        if (currentOperation != null) {
            currentOperation.cancelAuthenticationUI();
        }
    }

    public void cancelAuthentication() {
        // Clears the flag and the handler, then reports USER_CANCELLED to one listener:
        // otpListener for an OOTP operation when set, else standardAuthListener in STANDARD mode
        // when set, else alternateAuthListener, which also catches STANDARD mode without a
        // standard listener; with none set nothing is reported.
        processCancelAtAuthentication = false;
        currentOperation = null;
        UafError error = UafError.USER_CANCELLED;
        if (authType == AuthType.OOTP && otpListener != null) {
            otpListener.onOOTPGenerationFailed(error);
        } else if (mode == Mode.STANDARD && standardAuthListener != null) {
            standardAuthListener.onAuthenticationFailed(error);
        } else if (alternateAuthListener != null) {
            alternateAuthListener.onAuthenticationFailed(error);
        }
    }

    public void cancelRegistration() {
        // Same routing as cancelAuthentication without the OOTP branch:
        // standardRegistrationListener in STANDARD mode when set, otherwise
        // alternateRegistrationListener if set.
        processCancelAtAuthentication = false;
        currentOperation = null;
        UafError error = UafError.USER_CANCELLED;
        if (mode == Mode.STANDARD && standardRegistrationListener != null) {
            standardRegistrationListener.onRegistrationFailed(error);
        } else if (alternateRegistrationListener != null) {
            alternateRegistrationListener.onRegistrationFailed(error);
        }
    }

    public OfflineMarker getCurrentFidoOperation() {
        return currentOperation;
    }

    public AuthenticationUiCallback getCurrentOperation() {
        return currentOperation;
    }

    /** The handler that the UAF client returned for the running operation. */
    public void setCurrentOperation(OfflineMarker operation) {
        this.currentOperation = operation instanceof AuthenticationUiCallback ? (AuthenticationUiCallback) operation : null;
    }

    public UafError getPendingRegistrationError() {
        return pendingRegistrationError;
    }

    public void setPendingRegistrationError(UafError error) {
        this.pendingRegistrationError = error;
    }

    public void setAuthenticatorChooser(AuthenticatorChooser chooser) {
        this.authenticatorChooser = chooser;
    }

    /**
     * Hands the user's choice to the waiting chooser. With no choice given, the authenticator of
     * the AAID of the operation in progress is chosen.
     */
    public void submitUserSelectedAuth(Authenticator[] authenticators) {
        // The chooser is read once and cleared before any callback, so a repeated call returns at
        // once instead of answering the same chooser twice.
        AuthenticatorChooser chooser = authenticatorChooser;
        if (chooser == null) {
            return;
        }
        authenticatorChooser = null;
        // With no choice given, the operation's AAID is looked up: if aaidInProgress is set and
        // AuthenticatorManager knows it, the result is a one-element array; an unknown AAID or a
        // null aaidInProgress leaves the array null, and the chooser gets the
        // NO_SUITABLE_AUTHENTICATOR message.
        if (authenticators == null && aaidInProgress != null) {
            Authenticator authenticator = AuthenticatorManager.getInstance().getAuthenticator(aaidInProgress);
            if (authenticator != null) {
                authenticators = new Authenticator[]{authenticator};
            }
        }
        if (authenticators == null) {
            chooser.onChooseAuthenticatorFailed(UafError.NO_SUITABLE_AUTHENTICATOR.getMessage());
        } else {
            chooser.onChooseAuthenticatorComplete(authenticators);
        }
    }

    protected void submitUserSelectedAuths(Authenticator[][] authenticators) {
        // Unlike the single-list form, this clears the chooser even when none is waiting and
        // passes a null array through without a fallback.
        AuthenticatorChooser chooser = authenticatorChooser;
        authenticatorChooser = null;
        if (chooser != null) {
            chooser.onChooseAuthenticatorComplete(authenticators);
        }
    }

    /** Sends the registration response to the FIDO server; RegistrationCallback takes the reply. */
    public void processRegistrationResponse(String uafRegistrationResponse) {
        // The original response goes to RegistrationCallback along with this processor, so the
        // reply handler has both the sent data and the shared state.
        serviceClient.serviceRegister(uafRegistrationResponse, new RegistrationCallback(this, uafRegistrationResponse));
    }

    /** Sends data of a server-validated capture to the FIDO server and hands its reply back. */
    public void processServerData(final String data, final ServerAuthenticateListener listener) {
        // The second argument is passed as null, and aaidInProgress is passed along with the data.
        serviceClient.serviceUpdate(data, null, aaidInProgress, new ResponseCallback() {
            @Override
            public void onComplete(ServiceResponse response) {
                // On success the server's body and code go back; on failure the listener gets the
                // data it sent, with the error code narrowed to short, so a code outside
                // -32768..32767 wraps.
                if (response.isSuccessful()) {
                    listener.onServerAuthenticateComplete(response.getResponse(), response.getResponseCode());
                } else {
                    listener.onServerAuthenticateComplete(data, (short) response.getErrorInfo().getCode());
                }
            }
        });
    }

    /** The user retries left, from the server's reply to a failed attempt; -1 when it gives none. */
    public int getRemainingRetries(String response) {
        try {
            // Any RuntimeException, including a NumberFormatException from a non-numeric value,
            // gives -1 as a missing header does; for example "3" gives 3 and "three" gives -1.
            Bundle extensions = Base64Util.getHeaderExtensions(response);
            String retries = extensions == null ? null : extensions.getString("com.qualevik.user.retriesRemaining");
            return retries == null ? -1 : Integer.parseInt(retries);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    public void notifyUserLockWarning() {
        // The flag is set here but not read, so this method does not itself stop a second warning;
        // userEventListener hears every call, plus one auth listener chosen as in
        // cancelAuthentication without the OOTP branch.
        userLockWarningDone = true;
        if (userEventListener != null) {
            userEventListener.onUserLockWarning();
        }
        if (mode == Mode.STANDARD && standardAuthListener != null) {
            standardAuthListener.onUserLockWarning();
        } else if (alternateAuthListener != null) {
            alternateAuthListener.onUserLockWarning();
        }
    }

    public AuthenticationEventListenerAdapter getStandardAuthListener() {
        return standardAuthListener;
    }

    protected void setStandardAuthListener(AuthenticationEventListenerAdapter listener) {
        this.standardAuthListener = listener;
    }

    public HeadlessAuthenticationEventListenerAdapter getAlternateAuthListener() {
        return alternateAuthListener;
    }

    protected void setAlternateAuthListener(HeadlessAuthenticationEventListenerAdapter listener) {
        this.alternateAuthListener = listener;
    }

    public PolicyEventListener getStandardRegistrationListener() {
        return standardRegistrationListener;
    }

    protected void setStandardRegistrationListener(PolicyEventListener listener) {
        this.standardRegistrationListener = listener;
    }

    public RegistrationEventListener getAlternateRegistrationListener() {
        return alternateRegistrationListener;
    }

    protected void setAlternateRegistrationListener(RegistrationEventListener listener) {
        this.alternateRegistrationListener = listener;
    }

    public FidoEventListener getUserEventListener() {
        return userEventListener;
    }

    protected void setUserEventListener(FidoEventListener listener) {
        this.userEventListener = listener;
    }

    public ServiceEventListener getOtpListener() {
        return otpListener;
    }

    protected void setOtpListener(ServiceEventListener listener) {
        this.otpListener = listener;
    }

    public CaptureController2 getFingerprintController() {
        return fingerprintController;
    }

    public void setFingerprintController(CaptureController2 controller) {
        this.fingerprintController = controller;
    }

    public CaptureController getSilentController() {
        return silentController;
    }

    public void setSilentController(CaptureController controller) {
        this.silentController = controller;
    }

    public PasscodeController getPasscodeController() {
        return passcodeController;
    }

    public void setPasscodeController(PasscodeController controller) {
        this.passcodeController = controller;
    }
}

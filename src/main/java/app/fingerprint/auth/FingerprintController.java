/*
 * Runs a fingerprint capture on top of the attempt-limited capture base. beginCapture stores the
 * callback and lifecycle owner in static fields, starts the base capture, and then takes one of
 * three paths: it completes at once for a silent registration, completes or reports missing prints
 * in biometry-only mode, or shows a BiometricAuth prompt. The prompt's results come back through
 * AuthCallback. A success clears the stored counter and goes through completeCapture, which can
 * report a lock when SDK locking is on. A failure is either counted as an attempt or mapped to a
 * message and reported as a client error.
 */
package app.fingerprint.auth;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import app.crypto.core.SecureKeyStore;
import com.qualevik.sdk.authenticator.Authenticator;
import daon.authenticator.Counter;
import daon.authenticator.R;
import app.auth.ui.AuthPreferences;
import app.capture.controller.AttemptLimiter;
import app.capture.controller.CaptureCallback;
import app.capture.controller.CaptureController2;
import app.capture.controller.AttemptLimitedCaptureController;
import app.capture.controller.PasscodeError;
import biometric.BiometricAuth;
import biometric.AuthenticationCallback;
import biometric.BiometricErrorCodes;
import biometric.KeyStoreManager;

public class FingerprintController extends AttemptLimitedCaptureController implements CaptureController2 {

    /**
     * Defaults to true and is passed to the prompt unchanged unless the setter is called.
     */
    private boolean confirmationRequired = true;
    /**
     * These stay null until a non-null value is set, and the setters ignore null, so a later null
     * never clears an earlier value.
     */
    private String description, title, subTitle;
    /**
     * Static fields are shared by every instance: beginCapture overwrites both and stopCapture
     * clears both. AuthCallback and the failure paths read captureCompleteListener2 when they run,
     * so a callback that arrives after stopCapture passes null.
     */
    public static CaptureCallback captureCompleteListener2;
    public static LifecycleOwner lifecycleOwner;
    /**
     * Built only on the prompt path, so it stays null for silent and biometry-only captures;
     * cancelCapture checks for that.
     */
    private BiometricAuth biometricPrompt;
    /**
     * Counts only non-error failed attempts, and getCurrentAttempt reports it plus one when SDK
     * locking is off.
     */
    private int attempts;

    @Override
    protected String getCounterStorageId() {
        // onAuthenticationComplete removes this same key from AuthPreferences on success, so the
        // two strings must match.
        return "PREFS_DAON_FingerprintCounter";
    }

    @Override
    public void initialize(Context context, Bundle providerInput) {
        super.initialize(context, providerInput);
    }

    @Override
    public void setConfirmationRequired(Boolean confirmationRequired) {
        // The Boolean is auto-unboxed into the primitive field, so the argument must be non-null.
        this.confirmationRequired = confirmationRequired;
    }

    @Override
    public void setDescription(String description) {
        if (description != null)
            this.description = description;
    }

    @Override
    public void setSubTitle(String subTitle) {
        if (subTitle != null)
            this.subTitle = subTitle;
    }

    @Override
    public void setTitle(String title) {
        if (title != null)
            this.title = title;
    }

    @Override
    public void startCapture(Fragment fragment, CaptureCallback captureCompleteListener) {
        beginCapture(captureCompleteListener, fragment);
    }

    @Override
    public void startCapture(FragmentActivity activity, CaptureCallback captureCompleteListener) {
        beginCapture(captureCompleteListener, activity);
    }

    /**
     * The static copies are set before the prompt starts because every completion and failure path
     * below reads them rather than the argument. The base startCapture runs first, since later
     * failure paths call checkIfStarted().
     */
    private void beginCapture(CaptureCallback captureCompleteListener, LifecycleOwner lifecycleOwner) {
        setCaptureCompleteListener(captureCompleteListener);

        FingerprintController.captureCompleteListener2=captureCompleteListener;
        FingerprintController.lifecycleOwner=lifecycleOwner;

        startCapture();

        startFingerAuthentication2(lifecycleOwner);
    }

    @Override
    public void stopCapture() {
            Log.d("ff2", "stopCapture()");

            // Only the static references are cleared; a prompt that is already showing is not
            // cancelled here.
            lifecycleOwner=null;
            captureCompleteListener2=null;
    }

    @Override
    public void cancelCapture() {
            Log.d("ff2", "cancelCapture()");
            // A capture that was never started returns without touching the prompt.
            if (!isStarted()) {
                return;
            }

            if (biometricPrompt != null)
                biometricPrompt.cancel();


            if (biometricPrompt != null)
                biometricPrompt.cancel();
    }

    @Override
    protected boolean isNotifyListenerOfClientCaptureComplete() {
        // In biometry-only mode the base is told not to notify the listener of client capture
        // completion. The extension defaults to false, so by default the listener is notified.
        return !getBooleanExtension("access.biometry", false);
    }

    @Override
    protected void notifyListenerOfFailedAttempt(PasscodeError error, Bundle resultData, AttemptLimiter.LockInfo lockInfo, CaptureCallback delegate) {
        // Only delegates to the base and adds nothing.
        super.notifyListenerOfFailedAttempt(error, resultData, lockInfo, delegate);
    }

    private void startFingerAuthentication2(LifecycleOwner lifecycleOwner) {

        Log.d("ff2", "startFingerAuthentication()");


        try {
            // In the case of a silent registration we complete the capture now.
            if (isSilentRegistration()) {
                // A silent registration with an existing key completes before any key is removed
                // and without showing a prompt.
                completeCapture(captureCompleteListener2);
                return;
            }

            // If a key already exists, remove the existing fingerprint keys.
            boolean deleteKeysOnRetry = getKey() != null;
            if (deleteKeysOnRetry) {
                // This prefix is also the alias given to BiometricAuth below, so a retry starts
                // without the earlier fingerprint keys.
                KeyStoreManager.removeKeysWithPrefix(getContext(), "fingerprint");
            }

            // With biometry access only, complete without a prompt when fingerprints are enrolled.
            boolean onlyBiometry = getBooleanExtension("access.biometry", false);

            if (onlyBiometry) {
                boolean enrolled = BiometricAuth.isEnrolled(getContext());
                if (enrolled) {
                    // AuthCallback is called directly with null data, so the counter is cleared
                    // and the capture completes without showing a prompt.
                    new AuthCallback().onAuthenticationComplete(null);
                } else {
                    // 11: no biometrics enrolled
                    PasscodeError error = new PasscodeError(11, getContext().getString(R.string.error_no_prints));
                    throwCaptureCompleteClientError(error, captureCompleteListener2);
                }
            } else {
                // Determine if the validation requires a key to be invalidated as a result of biometric enrollment change
                boolean invalidate = getBooleanExtension("enrollment.invalidate", true);
                int validity;
                if (invalidate) {
                    validity = 92;
                } else {
                    validity = 28;
                }
                Bundle extras = null;

                biometricPrompt = new BiometricAuth(getContext(), lifecycleOwner, "fingerprint", validity, extras);
                biometricPrompt.setTitle(title);
                biometricPrompt.setSubTitle(subTitle);
                biometricPrompt.setDescription(description);
                biometricPrompt.setConfirmationRequired(confirmationRequired);
                // Results arrive on a new AuthCallback, which reports to the static listener as it
                // stands when the callback fires.
                biometricPrompt.authenticate("challenge".getBytes(), new AuthCallback());
            }
        } catch (Exception e) {
            // Any exception during setup, including one from key removal, is reported to the
            // static listener.
            throwCaptureCompleteException(e, e.getLocalizedMessage(), captureCompleteListener2);
        }
    }

    private class AuthCallback implements AuthenticationCallback {

        @Override
        public void onAuthenticationAttempt(int reason, boolean success) {
            Log.d("DAON", "onAuthenticationAttempt(" + reason + ")");

            // Only unsuccessful attempts are recorded, and they are recorded as non-errors, so the
            // local attempt count goes up.
            if (!success) {
                // record a failure if a failed attempt
                recordFailedAttempt(false, 0);
            }
        }

        @Override
        public void onAuthenticationFailed(int errorCode, CharSequence errString) {
            Log.d("ff2", "onAuthenticationFailed(" + errorCode + ", " + errString + ")");
            // Terminal failures are sorted into cancel, invalidated-key and counted-error cases.
            endCaptureWithFailure(errorCode);
        }

        @Override
        public void onAuthenticationComplete(byte[] auth) {
            Log.d("ff2", "onAuthenticationComplete()");
            // A success clears the counter stored under the key from getCounterStorageId.
            AuthPreferences.instance().remove(getContext(), "PREFS_DAON_FingerprintCounter");
            // complete the capture
            FingerprintController.this.completeCapture(captureCompleteListener2);
        }
    }

    @Override
    public void completeCapture(CaptureCallback captureCompleteListener) {

        // Without SDK locking no lock check is made here. With it, completion continues only when
        // the state is UNLOCKED; otherwise the listener is told the authenticator is locked and
        // the base completion is skipped.
        if (isSdkLocking()) {
            AttemptLimiter.LockInfo lockInfo = getLockInfo();

            if (lockInfo.getState() != Authenticator.Lock.UNLOCKED) {
                notifyListenerThatAuthenticatorIsLocked(lockInfo, captureCompleteListener);
                return;
            }
        }

        super.completeCapture(captureCompleteListener);
    }

    @Override
    public void completeCaptureWithError(PasscodeError error) {
        Log.d("ff2", "completeCaptureWithError(" + error + ")");
        // checkIfStarted runs before the failure is passed on to captureFailed.
        checkIfStarted();

        captureFailed(error.getCode(), error.getMessage());
    }

    private boolean isSdkLocking() {
        return getBooleanExtension("sdk.locking", false);
    }

    private void endCaptureWithFailure(int errorCode) {
        Log.d("ff2", "endCaptureWithAuthenticationFailure(" + errorCode + ")");
        // Cancel codes are reported with the extra true flag, and invalidated keys are reported as
        // plain client errors; neither records an attempt. Any other code, for example 7, calls
        // recordFailedAttempt(true, 7): the status carries errorCode 7 but the local count does
        // not change, and the error then carries the error_lockout message.
        if (errorCode == BiometricErrorCodes.ERROR_CANCELED || errorCode == BiometricPrompt.ERROR_USER_CANCELED) {
            Log.d("ff2", "it's a cancel failure");
            throwCaptureCompleteClientError(new PasscodeError(errorCode, getErrorMessage(errorCode)), captureCompleteListener2, true);
        } else if(errorCode == BiometricErrorCodes.ERROR_KEYS_INVALIDATED)
            throwCaptureCompleteClientError(new PasscodeError(errorCode, getErrorMessage(errorCode)), captureCompleteListener2);
        else {
            Log.d("ff2", "it's a non-cancel error");
            checkIfStarted();
            recordFailedAttempt(true, errorCode);

            throwCaptureCompleteClientError(new PasscodeError(errorCode, getErrorMessage(errorCode)), captureCompleteListener2);
        }
    }

    public String getErrorMessage(int errMsgId) {
        // Maps biometric error codes (1-12) and key error codes (1001-1009) to messages.
        switch (errMsgId) {
            case 5:
                return getContext().getString(R.string.error_cancel);
            case 12:
            case 1:
                return getContext().getString(R.string.error_hw_unavailable);
            case 7:
                return getContext().getString(R.string.error_lockout);
            case 9:
                return getContext().getString(R.string.error_permanent_lockout);
            case 11:
            case 1001:
                return getContext().getString(R.string.error_no_prints);
            case 1002:
                return getContext().getString(R.string.error_device_lock_disabled);
            case 3:
                return getContext().getString(R.string.error_timeout);
            case 2:
                return getContext().getString(R.string.error_unable_to_process);
            case 10:
                return getContext().getString(R.string.error_cancel);
            case 8:
                return getContext().getString(R.string.error_vendor);
            case 1005:
                return getContext().getString(R.string.error_no_keys);
            case 1004:
                return getContext().getString(R.string.error_no_challenge);
            case 1003:
                return getContext().getString(R.string.error_no_private_key);
            case 1006:
                return getContext().getString(R.string.error_sign);
            case 1008:
                return getContext().getString(R.string.error_user_not_authenticated);
            case 1009:
                return getContext().getString(R.string.error_permission_denied);
            case 1007:
                return getContext().getString(R.string.error_keys_invalidated);
            default:
                return getContext().getString(R.string.error_cancel);
        }
    }

    @Override
    public int getCurrentAttempt() {
        // After two non-error failures with SDK locking off, this returns 3.
        if (isSdkLocking()) {
            return super.getCurrentAttempt();
        }
        return attempts + 1;
    }

    private boolean isSilentRegistration() {
        // True if a silent capture was requested and a key already exists.
        return (getBooleanExtension("silent.registration", false) || getBooleanExtension("silent", false))
                && getKey() != null;
    }

    /**
     * The local count rises only for non-errors, and the global Counter only for non-errors with
     * SDK locking off. info.attempts is rewritten on every call. The status goes to
     * onAttemptFailed only for a non-error with no key under SDK locking; in that case the code is
     * always 0, because non-error calls pass 0. Every other case goes to
     * notifyVerificationAttemptFailed. For example, a first mismatch with a key and no SDK locking
     * gives attempt=1, and globalAttempt holds the incremented counter.
     */
    private void recordFailedAttempt(boolean inError, int errorCode) {
        try {
            AttemptLimiter.LockInfo lockInfo = new AttemptLimiter.LockInfo();
            lockInfo.setState(Authenticator.Lock.UNLOCKED);


            // increment attempts if not from an error
            if (!inError) {
                ++attempts;
            }

            boolean sdk = isSdkLocking();
            // if not an error deemed attempt
            if (!inError && !sdk) {
                // increment global counter
                Counter.getInstance().increment();
            }
            getResponseExtensions().putInt("info.attempts", attempts);

            // setup status bundle
            Bundle status = new Bundle();
            if (inError) {
                status.putInt("errorCode", errorCode);
            }
            status.putInt("attempt", attempts);
            status.putInt("globalAttempt", Counter.getInstance().getValue());

            // if there is no key, not an error and sdk is locking
            if ((getKey() == null && !inError && sdk)) {
                PasscodeError error = new PasscodeError(errorCode);
                onAttemptFailed(status, error, captureCompleteListener2);
            } else {
                notifyVerificationAttemptFailed(status);
            }
        } catch (Exception e) {
            // Failures while recording are reported to the static listener as capture exceptions.
            throwCaptureCompleteException(e, e.getLocalizedMessage(), captureCompleteListener2);
        }
    }

    @Override
    protected void createAuthenticatorKeys(SecureKeyStore secureKeyStore, String keyAlias, Bundle validity) throws Exception {
        // A silent registration uses the base key creation. Otherwise access.biometry ORs in 8,
        // giving 92 or 28, the same values the prompt path uses for validity.
        if (isSilentRegistration()) {
            super.createAuthenticatorKeys(secureKeyStore, keyAlias, validity);
        } else {
            boolean invalidate = getBooleanExtension("enrollment.invalidate", true);
            // key creation flags
            int val;
            if (invalidate) {
                val = 84;
            } else {
                val = 20;
            }

            if (getBooleanExtension("access.biometry", false)) {
                val |= 8;
            }

            // Only the constructor is called; the resulting object is not stored.
            new KeyStoreManager(getContext(), keyAlias, val, validity);
        }
    }
}

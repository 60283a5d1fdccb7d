/*
 * Runs a fingerprint capture in which success means signing with a keystore key built with the
 * user-authentication-required option. initialize starts the capture and picks legacy (FLAM) or
 * non-FLAM mode from whether a caller key is set and whether the stored auth key exists. It then
 * builds a KeyStoreManager for the chosen alias and flags. On completion, preCompleteCapture signs
 * a fixed challenge, and finishCapture resets the attempt counters before captureComplete. Every
 * failure is recorded in captureFailure through captureFailed, and the cancel, error and stop
 * paths delete the auth key only when verifyCanaryKey has flagged it invalidated.
 */
package app.fingerprint.auth;

import android.content.Context;
import android.os.Bundle;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.UserNotAuthenticatedException;
import android.util.Base64;
import android.util.Log;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStoreException;
import java.security.Signature;
import java.security.UnrecoverableKeyException;
import java.util.UUID;

import errors.EncryptionException;
import app.crypto.core.CryptoFactory;
import app.crypto.core.SecureKeyStore;
import daon.authenticator.R;
import daon.authenticator.Counter;
import app.auth.ui.AuthPreferences;
import com.qualevik.sdk.authenticator.Authenticator;
import app.capture.controller.AttemptLimitedCaptureController;
import app.capture.controller.CaptureCallback;
import app.capture.controller.LegacyFingerController;
import app.capture.controller.AttemptLimiter;
import app.capture.controller.PasscodeError;
import app.capture.controller.AttemptFailedCallback;
import biometric.BiometricAuth;
import biometric.KeyStoreManager;

public class FingerprintCaptureAuthenticator extends AttemptLimitedCaptureController implements LegacyFingerController {
    /**
     * Local count of failed attempts, raised only by non-error failures in notifyAttemptFailed; it
     * drives getCurrentAttempt unless SDK locking is on.
     */
    private int failedAttempts;
    private String keyAlias;
    private KeyStoreManager signatureHelper;
    /**
     * Last failure recorded by captureFailed; initialize resets it to null, so a null return from
     * initialize means the setup succeeded.
     */
    private PasscodeError captureFailure;
    /**
     * Set by verifyCanaryKey when a caller key is given but no stored auth key is found;
     * removeAuthKey does nothing unless this is true.
     */
    private boolean keyInvalidated;
    private boolean legacyMode;
    private boolean invalidateOnEnroll;
    private Signature signature;
    /**
     * Three-state cache: null means the keystore has not been asked yet, so checkKeyExists queries
     * it at most once until setKeyExists changes it.
     */
    private Boolean keyExists = null;

    /**
     * Makes a fresh random alias and stores it. It also removes the stored key version and writes
     * df2Mode false, so a later getAuthKeyAlias lookup with no version falls through to this
     * stored alias.
     */
    private String createAuthKeyAlias(Context context) {
        // Create a key alias
        String aka = UUID.randomUUID().toString();
        Log.d("FPCAPTURE", "write aka:" + aka);
        AuthPreferences.instance().remove(context, "AuthKeyVersion");
        AuthPreferences.instance().putString(context, "df2Mode", Boolean.toString(false));
        AuthPreferences.instance().putString(context, "AuthKeyAlias", aka);
        return aka;
    }

    protected void setKeyExists(Boolean keyExists) {
        this.keyExists = keyExists;
    }

    protected void setInvalidateOnEnroll(boolean invalidateOnEnroll) {
        this.invalidateOnEnroll = invalidateOnEnroll;
    }

    @Override
    public void cancelCapture() {
        // A cancel before start, or after a failure was already recorded, is ignored, so the key
        // is removed and the cancel error (id 5) is raised at most once.
        if (!isStarted()) return;
        if (!isCaptureFailed()) {
            removeAuthKey();
            captureFailed(5, null);
        }
    }

    @Override
    protected void captureFailed(int errorId, String errorDescription, Boolean suppressCallback) {
        captureFailure = new PasscodeError(errorId, errorDescription);
        super.captureFailed(errorId, errorDescription, suppressCallback);
    }

    @Override
    public void completeCapture(CaptureCallback callback) {
        // With SDK locking, a locked state stops completion here and the listener is told through
        // the callback instead of completing.
        if (isSdkLocking()) {
            AttemptLimiter.LockInfo lockInfo = getLockInfo();
            if (lockInfo.getState() != Authenticator.Lock.UNLOCKED) {
                notifyListenerThatAuthenticatorIsLocked(lockInfo, callback);
                return;
            }
        }

        // Legacy mode runs its own check-then-finish sequence; the other mode goes through the
        // parent completion.
        if (legacyMode) completeCaptureChecked(callback);
        else super.completeCapture(callback);
    }

    @Override
    public void completeCaptureWithError(PasscodeError passcodeError) {
        checkIfStarted();
        if (!isCaptureFailed()) {
            removeAuthKey();
            super.completeCaptureWithError(passcodeError);
        }
    }

    @Override
    public void completeCaptureWithFingerVerificationError(PasscodeError passcodeError) {
        checkIfStarted();
        if (!isCaptureFailed()) {
            removeAuthKey();
            // Passing true marks this as an error rather than a counted attempt, so failedAttempts
            // and the global counter stay unchanged and the error code goes into the notification
            // bundle.
            notifyAttemptFailed(true, passcodeError.getCode(), null);
            captureFailed(passcodeError.getCode(), passcodeError.getMessage());
        }
    }

    protected void enrollWithoutFlam() throws Exception {
        Log.d("FPCAPTURE", "noFLAM");
        if (!BiometricAuth.isEnrolled(getContext())) {
            captureFailed(1001, getContext().getString(R.string.error_no_prints));
            return;
        }
        // If the check fails it has already recorded captureFailed, so the method simply stops
        // here.
        if (!verifyCanaryKey()) return;
        setInvalidateOnEnroll(true);
        int keyStoreSignFlags = KeyStoreManager.OPTION_ALGORITHM_ECDSA;
        // Non-FLAM mode with no caller key is only reached when checkKeyExists found the stored
        // key (see prepareKeyMode), so the manager is limited to existing keys here.
        if (getKey() == null) keyStoreSignFlags |= KeyStoreManager.OPTION_ONLY_USE_EXISTING_KEYS;
        keyStoreSignFlags |= KeyStoreManager.OPTION_AUTHENTICATION_PER_USE;
        // Here the invalidate-by-enrollment option defaults to on, whereas enrollWithFlam defaults
        // it to off.
        if (getBooleanExtension("enrollment.invalidate", true)) keyStoreSignFlags |= KeyStoreManager.OPTION_INVALIDATE_BY_ENROLLMENT;
        keyStoreSignFlags |= KeyStoreManager.OPTION_USER_AUTHENTICATION_REQUIRED;
        try {
            String aliasStr = getAuthKeyAlias(getContext());
            setKeyAlias(aliasStr);
            setSignatureHelper(new KeyStoreManager(getContext(), getKeyAlias(), keyStoreSignFlags, null));

        } catch (UnrecoverableKeyException e) {
            // Key is unusable: create a new key alias and retry
            createAuthKeyAlias(getContext());
            setKeyAlias(getAuthKeyAlias(getContext()));
            setSignatureHelper(new KeyStoreManager(getContext(), getKeyAlias(), keyStoreSignFlags, null));
        }
    }

    protected void removeAuthKey() {
        // Ensure we only try to remove the canary key if it may be invalidated.
        if (!this.isKeyInvalidated()) return;
        try {
            getKeyStore().removeKey(getAuthKeyAlias(getContext()));
        } catch (KeyStoreException e) {
            // A keystore failure is only logged, so removal never breaks the cancel, error or stop
            // path that called it.
            Log.w("FPCAPTURE", "Failed to remove " + getAuthKeyAlias(getContext()) + " probably because it has been invalidated by the OS");
        } catch (Exception e) {
            Log.e("FPCAPTURE", "Failed to remove " + getAuthKeyAlias(getContext()) + ".", e);
        }
    }

    /**
     * Opens an EC keystore for the capture's own context; getKeyStoreForContext does the same for
     * a context passed in.
     */
    protected SecureKeyStore getKeyStore() throws EncryptionException {
        Bundle bundle = new Bundle();
        bundle.putString("key.property.algorithm", "EC");
        return CryptoFactory.getKeyStoreInstance(getContext(), bundle);
    }

    protected String getKeyAlias() {
        return keyAlias;
    }

    @Override
    public PasscodeError getCaptureFailedError() {
        return this.captureFailure;
    }

    @Override
    public int getCurrentAttempt() {
        if (isSdkLocking()) return super.getCurrentAttempt();
        // Counts from one: after 2 failed attempts this reports attempt 3.
        return this.failedAttempts + 1;
    }

    @Override
    public Signature getSignature() {
        checkIfStarted();
        try {
            // The signature is fetched again from the keystore on each call only when
            // invalidateOnEnroll is set; otherwise the value already in the field is returned as
            // is.
            if (isInvalidateOnEnroll()) this.signature = getKeyStore().getSignature(getKeyAlias());
        } catch (Exception e) {
            // Any keystore failure is rethrown unchecked with the alias in the message, because
            // the interface method declares no checked exception.
            throw new RuntimeException("Failed to generate signature on key with alias " + getKeyAlias() + ".", e);
        }
        return signature;
    }

    protected KeyStoreManager getSignatureHelper() {
        return signatureHelper;
    }

    protected Boolean getKeyExists() {
        return keyExists;
    }

    @Override
    public PasscodeError initialize() {
        // The capture is started before the key checks because captureFailed and checkIfStarted
        // elsewhere rely on the started state.
        super.startCapture();

        this.captureFailure = null;
        // prepareKeyMode records its own failure, so that stored error is what gets returned.
        if (!prepareKeyMode()) return this.captureFailure;
        try {
            if (isLegacyMode()) {
                // use FLAM
                enrollWithFlam();
            }
            else {
                // without FLAM
                enrollWithoutFlam();
            }
            return this.captureFailure;
        } catch (IllegalStateException e) {
            // Both IllegalStateException and InvalidAlgorithmParameterException from key setup are
            // reported as error 1002 with the device-lock-disabled message.
            captureFailed(1002, getContext().getString(R.string.error_device_lock_disabled));
            return this.captureFailure;
        } catch (InvalidAlgorithmParameterException e) {
            captureFailed(1002, getContext().getString(R.string.error_device_lock_disabled));
            return this.captureFailure;
        } catch (Exception e) {
            Log.e("FPCAPTURE", "Finger authenticate exception: " + e.getMessage(), e);
            // Any other setup exception becomes the generic error 2 with an empty description, and
            // the cause goes only to the log.
            captureFailed(2, "");
            return this.captureFailure;
        }
    }

    protected boolean isSdkLocking() {
        return getBooleanExtension("sdk.locking", false);
    }

    protected boolean checkKeyExists() throws Exception {
        if (this.getKeyExists() == null) {
            // The lookup uses the alias resolved from preferences, not the caller key, so it tests
            // the stored auth key.
            setKeyExists(getKeyStore().hasKey(getAuthKeyAlias(getContext())));
        }

        return this.getKeyExists();
    }

    protected boolean isKeyInvalidated() {
        return keyInvalidated;
    }

    protected boolean isLegacyMode() {
        return legacyMode;
    }

    public boolean isSilentRegistration() {
        // Either extension turns on silent registration, but only when a caller key is set; with
        // no key this is always false.
        return (getBooleanExtension("silent.registration", false) || getBooleanExtension("silent", false)) && getKey() != null;
    }

    @Override
    public void notifyFingerVerificationAttemptFailed(AttemptFailedCallback listener) {
        notifyAttemptFailed(false, 0, listener);
    }

    protected boolean isInvalidateOnEnroll() {
        return invalidateOnEnroll;
    }

    protected byte[] signChallenge() {
        byte[] signature = null;
        // The fixed bytes are only a test that the user-authenticated key can still sign; the
        // result is checked for null and then discarded.
        byte[] inBytes = "challenge".getBytes();
        try {
            signature = getSignatureHelper().sign(this.signature, inBytes);
        } catch (Exception e) {
            // The instanceof checks run first, so an exception of type
            // UserNotAuthenticatedException gets 1008, and only other exceptions whose message
            // contains that text get 1007.
            if (e instanceof KeyPermanentlyInvalidatedException) {
                captureFailed(1007, getContext().getString(R.string.error_keys_invalidated));
            }
            else if (e instanceof UserNotAuthenticatedException) {
                captureFailed(1008, getContext().getString(R.string.error_user_not_authenticated));
            }
            else if (e.getMessage() != null && e.getMessage().contains("user not authenticated")) {
                captureFailed(1007, getContext().getString(R.string.error_keys_invalidated));
            }
            else {
                captureFailed(1006, getContext().getString(R.string.error_sign));
            }
        }
        // Null means signing failed, and captureFailed has already been called with the mapped
        // error.
        return signature;
    }

    @Override
    protected boolean preCompleteCapture(CaptureCallback captureCallback) {
        boolean proceed = super.preCompleteCapture(captureCallback);

        // Skip the challenge check for silent registration.
        if (!isSilentRegistration() && signChallenge() == null) {
            removeAuthKey();
            proceed = false;
        }

        return proceed;
    }

    @Override
    public void setLegacyMode(boolean legacyMode) {
        this.legacyMode = legacyMode;
    }

    @Override
    public void stopCapture() {
        checkIfStarted();
        // Stopping does not record a failure; it only drops the auth key when it was flagged
        // invalidated.
        removeAuthKey();
    }

    protected void setKeyInvalidated(boolean keyInvalidated) {
        this.keyInvalidated = keyInvalidated;
    }

    @Override
    protected String getCounterStorageId() {
        return "PREFS_DAON_FingerprintCounter";
    }

    protected void completeCaptureChecked(CaptureCallback captureCallback) {
        checkIfStarted();

        boolean proceed;
        try {
            proceed = preCompleteCapture(captureCallback);
        } catch (Exception e) {
            // An exception from the pre-checks is passed to the callback by
            // throwCaptureCompleteException, and finishing is skipped.
            throwCaptureCompleteException(e, "Failed to complete authenticator data capture.", captureCallback);
            return;
        }

        // A false result means a failure was already recorded, for example by signChallenge, so
        // nothing more is done.
        if (!proceed) return;
        finishCapture(captureCallback);
    }

    protected void setKeyAlias(String keyAlias) {
        this.keyAlias = keyAlias;
    }

    protected void setSignatureHelper(KeyStoreManager signatureHelper) {
        this.signatureHelper = signatureHelper;
    }

    protected void finishCapture(CaptureCallback captureCallback) {
        try {
            // Clear running count of failed attempts.
            if (!this.isRegistration()) {
                if (getFactor() != Authenticator.Factor.SILENT) {
                    Counter.getInstance().reset();
                }
                resetAttemptsOnSuccess();
            }

            // Complete the capture.
            captureComplete(captureCallback);
        } catch (Exception e) {
            throwCaptureCompleteException(e, "Failed to complete authenticator data capture.", captureCallback);
        }
    }

    @Override
    public void cancelCapture(boolean suppressCallback) {
        if (!isStarted()) return;
        if (!isCaptureFailed()) {
            removeAuthKey();
            // This is the same as cancelCapture() but passes the flag on so the parent can skip
            // the failure callback; captureFailure is still recorded.
            captureFailed(5, null, suppressCallback);
        }
    }

    protected void enrollWithFlam() throws Exception {
        Log.d("FPCAPTURE", "FLAM");

        if (!BiometricAuth.isEnrolled(getContext())) {
            captureFailed(1001, getContext().getString(R.string.error_no_prints));
            return;
        }

        // The caller key, when given, is the alias; otherwise a fixed default alias is used.
        setKeyAlias(getKey() == null ? "daon.fingerprint" : getKey());

        Bundle bundle = new Bundle();
        String keyAttestationChallenge = getExtension("key.attestation.challenge", null);
        if (keyAttestationChallenge != null) {
            // The extension is Base64 text; its decoded bytes are passed as the attestation
            // challenge for key creation.
            byte[] digest = Base64.decode(keyAttestationChallenge, Base64.DEFAULT);
            bundle.putByteArray("key.property.attestation.challenge", digest);
        }

        String keyStoreOrder = getExtension("keyStoreOrder", null);
        if (keyStoreOrder != null) {
            bundle.putString("keyStoreOrder", keyStoreOrder);
        }

        int keyStoreSignFlags = KeyStoreManager.OPTION_ALGORITHM_ECDSA;
        if (getBooleanExtension("enrollment.invalidate", false)) {
            setInvalidateOnEnroll(true);
            // Enabling invalidation replaces the ECDSA flags with this preset value, and the
            // user-authentication option is then added on top.
            keyStoreSignFlags = 88;
        }
        keyStoreSignFlags |= KeyStoreManager.OPTION_USER_AUTHENTICATION_REQUIRED;
        setSignatureHelper(new KeyStoreManager(getContext(),
                getKeyAlias(),
                keyStoreSignFlags,
                bundle));
    }

    private SecureKeyStore getKeyStoreForContext(Context context) throws EncryptionException {
        Bundle bundle = new Bundle();
        bundle.putString("key.property.algorithm", "EC");
        return CryptoFactory.getKeyStoreInstance(context, bundle);
    }

    protected void notifyAttemptFailed(boolean errorCaptureFailed, int errorId, AttemptFailedCallback callback) {
        try {
            // The result reports an unlocked state on the direct path; the SDK-locking path leaves
            // the lock decision to onAttemptFailed.
            AttemptLimiter.LockInfo lockInfo = new AttemptLimiter.LockInfo();
            lockInfo.setState(Authenticator.Lock.UNLOCKED);
            if (!errorCaptureFailed) this.failedAttempts++;

            boolean sdkLocking = isSdkLocking();
            if (!errorCaptureFailed && !sdkLocking) {
                // The shared global counter is raised only when SDK locking is off, because with
                // SDK locking the parent's attempt limiter does the counting.
                Counter.getInstance().increment();
            }

            // The response always carries the local count, so error notifications repeat the last
            // count without raising it.
            getResponseExtensions().putInt("info.attempts", failedAttempts);

            Bundle bundle = new Bundle();
            if (errorCaptureFailed) bundle.putInt("errorCode", errorId);
            bundle.putInt("attempt", failedAttempts);
            bundle.putInt("globalAttempt", Counter.getInstance().getValue());

            // Only a genuine failed attempt with no caller key and SDK locking on goes through the
            // parent's locking logic; every other case notifies directly and completes the
            // callback at once.
            if (getKey() == null && !errorCaptureFailed && sdkLocking) {
                onAttemptFailed(bundle, callback);
            } else {
                notifyVerificationAttemptFailed(bundle);
                if (callback != null) callback.onAttemptFailedComplete(new AttemptFailedCallback.AttemptFailedResult(lockInfo, null));
            }
        } catch (Exception e) {
            // Any failure is reported through the callback as an error result; with no callback it
            // is dropped silently.
            if (callback != null) callback.onAttemptFailedComplete(new AttemptFailedCallback.AttemptFailedResult(null, e));
        }
    }

    protected boolean prepareKeyMode() {
        try {
            // Legacy (FLAM) mode is chosen only when there is no caller key and the stored auth
            // key is absent; checkKeyExists runs only when no caller key is given.
            setLegacyMode((getKey() == null && !checkKeyExists()));
        } catch (UnrecoverableKeyException e) {
            // A stored key that cannot be recovered is reported as invalidated keys (1007), and
            // initialize then stops before any enrollment.
            captureFailed(1007, getContext().getString(R.string.error_keys_invalidated));
            return false;
        } catch (Exception e) {
            captureFailed(2, "");
            return false;
        }
        return true;
    }

    private String getAuthKeyAlias(Context context) {
        // Get the current set key version
        int akv = AuthPreferences.instance().getInt(context, "AuthKeyVersion");
        // A stored version of zero means no versioned alias, so the choice falls to the df2Mode
        // flag and then to the stored random alias.
        if (akv == 0) {
            Log.d("FPCAPTURE", "No AKV");
            String df2ModeStr = AuthPreferences.instance().getString(context, "df2Mode");
            boolean isDf2Active = false;

            if (df2ModeStr != null) {
                isDf2Active = Boolean.parseBoolean(df2ModeStr);
                Log.d("FPCAPTURE", "DF2 flag: " + isDf2Active);
            } else {
                Log.d("FPCAPTURE", "No DF2 flag. Flag whether DF2 is present.");
                // Check whether the key store holds the DF2 key
                try {
                    // With no flag stored yet, the flag is taken from whether the keystore holds
                    // the DF2 alias; a failed lookup counts as absent, and the result is saved so
                    // later lookups skip the keystore.
                    isDf2Active = getKeyStoreForContext(context).hasKey("daon.fingerprint2");
                } catch (Exception e) {
                    Log.w("FPCAPTURE", "Failed to check for daon.fingerprint2 in key store: " + e.getMessage() + ". Presume key store entry corrupted.");
                }
                Log.d("FPCAPTURE", "Write DF2 flag: " + isDf2Active);
                AuthPreferences.instance().putString(context, "df2Mode", Boolean.toString(isDf2Active));
            }
            if (isDf2Active) {
                Log.d("FPCAPTURE", "Return AKA: daon.fingerprint2");
                return "daon.fingerprint2";
            }

            String aka = AuthPreferences.instance().getString(context, "AuthKeyAlias");
            // A random alias is created and saved the first time, so later calls return the same
            // one.
            if (aka == null) aka = createAuthKeyAlias(context);

            Log.d("FPCAPTURE", "Return AKA:" + aka);
            return aka;
        } else {
            // Version different to zero has the AKA based on the version
            Log.d("FPCAPTURE", "AKV found. Return AKA: daon.fingerprint" + akv);
            // A nonzero version builds the alias from the fixed prefix plus the number; for
            // example, version 3 gives that prefix followed by "3".
            return "daon.fingerprint" + akv;
        }
    }

    protected boolean verifyCanaryKey() {
        try {
            // Get the flag for whether the fingerprint keys have been invalidated.
            setKeyInvalidated((getKey() != null && !checkKeyExists()));
        } catch (UnrecoverableKeyException e) {
            // A corrupted key is logged and setup goes on, leaving keyInvalidated at its earlier
            // value.
            Log.w("FPCAPTURE", "Canary key corrupted. Continue processing.");
        } catch (Exception e) {
            captureFailed(2, "");
            return false;
        }
        return true;
    }
}

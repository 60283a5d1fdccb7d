/*
 * Runs a capture screen from its result through to the report. Subclasses capture data and then
 * call completeCaptureAndRegisterKeys, which creates a missing EC key pair in a SecureKeyStore, on
 * a worker thread when one must be generated, and then hands over to captureComplete; failures go
 * through incrementFailuresAndCheckForLock or captureFailed. The fragment arguments supply the
 * handler id, key, key list, type, factor and a bundle of string extensions, while results collect
 * in infoExtensions, which is persisted under "extensions" and sent to AuthenticationBroker and,
 * after a delay, to the host's CaptureListener. STANDARD types report success directly; other
 * types finish when the EventBroadcaster delivers a TerminateUI event for this handler id. Failed
 * attempts are counted in AuthPreferences and a global Counter, reaching the maximum applies the
 * storage lock, and the messagingEnabled flag lets only one final broker notice through until an
 * event or cancel turns it back on.
 */
package com.qualevik.sdk.authenticator.capture;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.qualevik.sdk.authenticator.Authenticator;
import daon.authenticator.Counter;
import daon.authenticator.ResultParams;
import app.auth.daon.fingerprint.CaptureSettings;
import crypto2.CaptureEncryptor;
import crypto2.CaptureDataEncryptor;
import crypto2.ErrorStringProvider;
import crypto2.ErrorMessages;
import com.qualevik.sdk.authenticator.common.R;
import app.capture.controller.AuthenticatorInfo;
import daon.capture.ui.Cancellable;
import com.qualevik.sdk.authenticator.data.StorageUtils;
import app.storage3.StorageHelper;
import authentication.broker.AuthenticationBroker;
import com.qualevik.sdk.authenticator.util.BusyIndicator;
import app.auth.ui.EventBroadcaster;
import app.auth.ui.EventReceiver;
import app.auth.ui.AuthPreferences;
import app.auth.ui.ElapsedTimer;
import app.crypto.core.SecureKeyStore;
import app.crypto.core.CryptoFactory;
import android.support.design.widget.Snackbar;

/**
 * Subclasses supply the capture itself through start, onVisible and getFragmentFinishDelay, and
 * can override getCounterStorageId and getRegCounterStorageId to choose where their attempt
 * counters are kept.
 */
public abstract class CaptureFragment extends Fragment implements ResultParams, Cancellable, CaptureArguments, AuthenticatorInfo {

    /**
     * Baseline delay in ms. The notify calls pass delayMillis minus this value to the broker, so a
     * delay of exactly DELAY_MILLIS reaches it as 0.
     */
    public static final int DELAY_MILLIS = 500;
    /**
     * Used by getMaxAttempts when the lock.max.attempts extension is absent.
     */
    public static final int DEFAULT_MAX_ATTEMPTS = 5;
    /**
     * Holds the result of this capture: attempts, lock and error details, attestation, token and
     * timing are added here, then persisted under "extensions" and handed to the callback.
     */
    public Bundle infoExtensions = new Bundle();
    public ErrorStringProvider authErrorMapper = ErrorMessages.getInstance();
    public Cancellable.CaptureListener callback;
    /**
     * Raw capture output and key, set by the completeCaptureAndRegisterKeys overloads. Only
     * non-STANDARD types pass them to the encryptor in captureComplete.
     */
    public byte[] captureData;
    public byte[] captureKey;
    /**
     * Created with the fragment, so posted runnables run on the thread that constructed it,
     * normally the main thread.
     */
    public Handler handler = new Handler();
    /**
     * Last value returned by getAttempts. It is zeroed on STANDARD success and when resetAttempts
     * finds a lock.
     */
    public int attempts = 0;
    public int regAttempts = 0;
    public ElapsedTimer stopWatch = new ElapsedTimer("info.time");
    /**
     * Set by cancel and cleared again in onStart.
     */
    public boolean cancelled;
    public int failureMessageId;
    public int successMessageId;
    /**
     * Monitor that the managed-start worker thread waits on between checks of the UI state.
     */
    public Object semaphore = new Object();
    public EventReceiver eventReceiver;
    public CaptureDataEncryptor captureDataEncryptor = new CaptureEncryptor();
    /**
     * Written on the main thread by setMenuVisibility and read by the polling worker thread, hence
     * volatile.
     */
    public volatile boolean mManagedVisible = false;
    /**
     * Set in onDestroy and cleared in onAttach. It stops the polling worker and its deferred
     * start.
     */
    protected volatile boolean mDestroyed = false;
    public boolean overlayDetectionEnabled = false;
    /**
     * Keeps the overlay alert to one showing until onActivityResult clears it for request code 0.
     */
    public boolean overlayAlertShown;
    public boolean cancelledByParentActivity;
    public AlertDialog overlayAlertDialog;
    /**
     * Gate for the notify methods. Final notices turn it off so later ones are dropped, until an
     * event, cancel or setMessagingEnabled turns it back on.
     */
    public boolean messagingEnabled = true;

    /**
     * Called when the fragment starts, or for managed fragments when it becomes visible, to allow the scanner to be initialised
     */
    public void start() {
    }

    /**
     * Called when the fragment's visibility changes. This may happen soon after the fragment has started.
     * Operations could be performed here to invalidate previous captures ready for when the start method is called.
     * @param visible - indicates if the fragment is currently visible to the user.
     */
    public void onVisible(boolean visible) {
    }

    /**
     * Builds the receiver registered in onAttach. For every event addressed to this instance it
     * ends the busy indicator and re-enables messaging, then handles user failures and
     * termination.
     */
    private EventReceiver createEventReceiver() {

        return new EventReceiver() {

            @Override
            public void onEventReceived(final String eventName, final Bundle data) {

                // Only events carrying this instance's handler id are handled. Events meant for
                // other capture instances sharing the EventBroadcaster are ignored.
                if (data != null && (data.getString("HandleId", null)).equals(getHandlerID())) {

                    onAuthenticateWait(false);

                    setMessagingEnabled(true);

                    // A failed user authentication becomes either a retry message or a final
                    // failure in onUserAuthenticationFailed.
                    if (eventName.equals("AdosUserAuthFailed")) {
                        onUserAuthenticationFailed(data);
                    }

                    if (eventName.equals("TerminateUI")) {

                        // A success flag that fails validateAdosSuccessResponse is treated as a
                        // failed authentication. Anything else clears the stored capture fields
                        // and finishes the capture.
                        final boolean authSuccess = data.getBoolean("AuthSuccess", false);
                        if (authSuccess && !validateAdosSuccessResponse(data)) {
                            onUserAuthenticationFailed(data);
                        } else {
                            clearCaptureData();
                            // Only a successful termination waits terminateDelayMillis; a failed
                            // one finishes at once. Example: with DELAY_MILLIS stored, success
                            // waits 500 ms and failure waits 0 ms.
                            long delayMillis = authSuccess ? terminateDelayMillis : 0;
                            notifyTerminateComplete(delayMillis);
                            if (authSuccess) {
                                reportCaptureSucceeded(successMessageId);
                            }
                            // Managed fragments have no callback, so only unmanaged ones are told
                            // here that the capture is complete.
                            if (!isManaged()) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onCaptureComplete(getInfoExtensions());
                                    }
                                }, delayMillis);
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Hook for server-side failures that still allow retries. By default it shows the error
     * together with the retry count.
     */
    public void onServerAuthenticationFailed(int retriesRemaining, String error) {
        reportRetriesRemaining(retriesRemaining, error);
    }

    /**
     * Delay applied when a TerminateUI event reports success. It is set by the
     * completeCaptureAndRegisterKeys overloads that take capture data.
     */
    public int terminateDelayMillis;

    public void onAuthenticateWait(boolean wait) {
        setBusy(wait);
    }

    /**
     * Reads the static BusyIndicator state, so it reflects whoever last set it.
     */
    public boolean isAuthenticateWait() {
        return BusyIndicator.isBusy();
    }

    public void setBusy(final boolean set) {
        if (set) {
            BusyIndicator.setBusy(getActivity(),null);
        } else {
            BusyIndicator.setNotBusy(getActivity());
        }
    }

    /**
     * Warns on the third attempt only when more than three attempts are allowed. Example: with the
     * default of 5, attempt 3 warns; with 3 allowed, no attempt warns, because the third already
     * reaches the lock.
     */
    public boolean isWarnAttempt(final int attempt) {
        return (getMaxAttempts() > 3) && attempt == 3;
    }

    /**
     * Hook called after every counted failure, with a flag saying whether this is the warning
     * attempt. It does nothing by default.
     */
    public void onAttempt(final int attempts, final boolean warn) {
    }

    /**
     * Posted to the handler because the key-generation worker thread also calls this. An id of 0
     * shows nothing.
     */
    public void reportCaptureSucceeded(final int success) {
        handler.post(new Runnable() {
            public void run() {
                showMessage(success, false);
            }
        });
    }

    /**
     * The exception is not used; only the failure message id is shown, on the handler's thread.
     */
    public void reportCaptureFailed(Exception e, final int failure) {

        handler.post(new Runnable() {
            public void run() {
                showMessage(failure, false);
            }
        });
    }

    /**
     * Appends a retry hint to the error. Exactly 1 uses the singular string, more than 1 uses the
     * plural with the count, and 0 or any negative value, such as -1 for a missing count, uses the
     * try-again string.
     */
    public void reportRetriesRemaining(final int retriesRemaining, final String error) {

        String message;

        if (retriesRemaining > 0) {
            if (retriesRemaining == 1) {
                message = error + "\n" + getContext().getString(R.string.retry_remaining);
            } else {
                message = error + "\n" + getContext().getString(R.string.retries_remaining, retriesRemaining);
            }
        } else {
            message = error + "\n" + getResources().getString(R.string.try_again);
        }

        showMessage(message, false);
    }

    public void completeRegistration(final int successId, final int failureId) throws Exception {
        completeRegistration(successId, failureId, DELAY_MILLIS);
    }

    /**
     * Persists one more enrolment for this authenticator before the key step. A storage failure
     * propagates as an exception and no key work starts.
     */
    public void completeRegistration(final int successId, final int failureId, final int delayMillis) throws Exception {
        // increase enrol count
        StorageHelper.getDefaultStorage(getContext()).updateEnrollCount(getAuthenticatorId());
        completeCaptureAndRegisterKeys(successId, failureId, delayMillis);
    }

    public void completeRegistration(final int successId, final int failureId, Delay delay) throws Exception {
        completeRegistration(successId, failureId, convertToMillis(delay));
    }

    /**
     * The overloads without ids pass 0 for both, so no success or failure message is shown.
     */
    public void completeCaptureAndRegisterKeys() {
        completeCaptureAndRegisterKeys(0, 0);
    }

    public void completeCaptureAndRegisterKeys(int delayMillis) {
        completeCaptureAndRegisterKeys(0, 0, delayMillis);
    }

    public void completeCaptureAndRegisterKeys(byte[] captureData, int successId, int failureId) {
        completeCaptureAndRegisterKeys(captureData, successId, failureId, DELAY_MILLIS);
    }

    public void completeCaptureAndRegisterKeys(byte[] captureData, int successId, int failureId, Delay delay) {
        completeCaptureAndRegisterKeys(captureData, successId, failureId, convertToMillis(delay));
    }

    /**
     * Stores the capture results and message ids for captureComplete and the TerminateUI handler,
     * then runs the key step with a delay of 0. The given delay is kept in terminateDelayMillis
     * and applied only when a successful TerminateUI event arrives.
     */
    public void completeCaptureAndRegisterKeys(byte[] captureData, int successId, int failureId, int terminateDelayMsecs) {
        terminateDelayMillis = terminateDelayMsecs;
        this.captureData = captureData;
        this.failureMessageId = failureId;
        this.successMessageId = successId;
        completeCaptureAndRegisterKeys(successId, failureId, 0);
    }

    public void completeCaptureAndRegisterKeys(byte[] captureData, byte[] captureKey, int successId, int failureId) {
        completeCaptureAndRegisterKeys(captureData, captureKey, successId, failureId, DELAY_MILLIS);
    }

    public void completeCaptureAndRegisterKeys(byte[] captureData, byte[] captureKey, int successId, int failureId, Delay delay) {
        completeCaptureAndRegisterKeys(captureData, captureKey, successId, failureId, convertToMillis(delay));
    }

    /**
     * The key is stored before delegating so that captureComplete can pass it to the encryptor
     * together with the capture data.
     */
    public void completeCaptureAndRegisterKeys(byte[] captureData, byte[] captureKey, int successId, int failureId, int terminateDelayMsecs) {
        this.captureKey = captureKey;
        completeCaptureAndRegisterKeys(captureData, successId, failureId, terminateDelayMsecs);
    }

    public void completeCaptureAndRegisterKeys(final Delay delay) {
        completeCaptureAndRegisterKeys(convertToMillis(delay));
    }

    public void completeCaptureAndRegisterKeys(final int successId, final int failureId) {
        completeCaptureAndRegisterKeys(successId, failureId, DELAY_MILLIS);
    }

    /**
     * Unlike the int overload, this one returns silently when the fragment is not attached, or is
     * managed and not visible.
     */
    public void completeCaptureAndRegisterKeys(final int successId, final int failureId, Delay delay) {
        if (getActivity() == null || !isAdded() || (isManaged() && !mManagedVisible)) {
            return;
        }
        completeCaptureAndRegisterKeys(successId, failureId, convertToMillis(delay));
    }

    /**
     * Central completion step. It gets the key store, creates the key pair when the key named in
     * the arguments is not there yet, and then calls captureComplete. Any exception before the
     * worker thread starts reports failure code 2002.
     */
    public void completeCaptureAndRegisterKeys(final int successId, final int failureId, final int delayMillis) {

        // Records whether this call turned the busy indicator on, so the outer catch turns it off
        // only in that case.
        boolean cancelAuthenticateWait = false;
        try {

            //Put together a bundle of key properties
            Bundle param = new Bundle();
            param.putString("key.property.algorithm", "EC");

            // keyStoreOrder is copied only when the extensions carry it; otherwise the factory's
            // default order applies.
            String keyStoreOrder = getExtension("keyStoreOrder", null);
            if(keyStoreOrder != null){
                param.putString("keyStoreOrder", keyStoreOrder);
            }

            final SecureKeyStore keyStore = CryptoFactory.getKeyStoreInstance(getContext(), param);

            // For ADOS types the indicator stays busy until the event receiver turns it off on the
            // next event for this handler.
            if (getType() == Authenticator.Type.ADOS) {
                onAuthenticateWait(true);
                cancelAuthenticateWait = true;
            }

            // A null key skips generation, and an existing key is reused, so a pair is generated
            // only once per key name.
            if (getKey() != null && !keyStore.hasKey(getKey())) {
                if (getType() == Authenticator.Type.STANDARD) {
                    onAuthenticateWait(true);
                    cancelAuthenticateWait = true;
                }

                // Key generation runs on a new thread that ends with its own captureComplete or
                // captureFailed call, so this method returns before the outcome is known.
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            Bundle params = new Bundle();
                            // An attestation challenge arrives Base64-encoded in the extensions
                            // and is decoded into the key properties. Invalid Base64 throws and
                            // lands in the catch below.
                            String attestationChallenge = getExtension("key.attestation.challenge",null);
                            if(attestationChallenge != null){
                                params.putByteArray("key.property.attestation.challenge",Base64.decode(attestationChallenge,Base64.DEFAULT));
                            }

                            keyStore.createKeyPair(getKey(), params);

                            // When a challenge was given, the key.attestation entry is always
                            // written, holding the literal "p" if the store returns no attestation
                            // data.
                            if(attestationChallenge != null) {
                                String attestationData = keyStore.getKeyAttestationData(getKey());
                                if(attestationData != null){
                                    getInfoExtensions().putString("key.attestation", attestationData);
                                }
                                else{
                                    getInfoExtensions().putString("key.attestation","p");
                                }
                            }

                            getInfoExtensions().putString("keyStoreType", keyStore.getType());
                            getInfoExtensions().putString("dataStoreType", getDataStorageType());

                            // STANDARD types report success here, before captureComplete. Other
                            // types wait for the event receiver.
                            if (getType() == Authenticator.Type.STANDARD) {
                                onAuthenticateWait(false);
                                reportCaptureSucceeded(successId);
                            }

                            captureComplete(delayMillis);

                        } catch (final Exception e) {
                            onAuthenticateWait(false);
                            reportCaptureFailed(e, failureId);
                            // Failures on this thread use the fixed DELAY_MILLIS rather than the
                            // caller's delay, as the outer catch does.
                            captureFailed(2002, e.getLocalizedMessage(), DELAY_MILLIS);
                        }
                    }
                }).start();


            } else {


                // The global failure counter is reset for every factor except SILENT. This reset,
                // and resetAttemptsOnSuccess below, happen only when no key had to be created.
                if (getFactor() != Authenticator.Factor.SILENT) {
                    Counter.getInstance().reset();
                }

                if (getType() == Authenticator.Type.STANDARD) {
                    resetAttemptsOnSuccess();
                    onAuthenticateWait(false);
                    reportCaptureSucceeded(successId);
                }

                captureComplete(delayMillis);
            }

        } catch (final Exception e) {
            // Only undoes a busy state this call set; a failure before that point leaves the
            // indicator as it was.
            if (cancelAuthenticateWait) {
                onAuthenticateWait(false);
            }
            reportCaptureFailed(e, failureId);
            captureFailed(2002, e.getLocalizedMessage(), DELAY_MILLIS);
        }
    }

    /**
     * Extensions are stored as strings, so a key holding a non-string value counts as absent.
     */
    public boolean isExtensionPresent(String key) {
        Bundle extensions = getExtensions();
        return extensions != null && extensions.getString(key) != null;
    }

    /**
     * Parses the string with Boolean.valueOf, so any text other than "true", in any letter case,
     * gives false rather than the default.
     */
    public boolean getBooleanExtension(String key, boolean defaultValue) {
        boolean mRet = defaultValue;
        Bundle extensions = getExtensions();
        if (extensions != null) {
            String tmpValue = extensions.getString(key);
            if (tmpValue != null)
                mRet = Boolean.valueOf(tmpValue);
        }
        return mRet;
    }

    /**
     * Non-numeric text makes Integer.valueOf throw NumberFormatException. Only a missing value or
     * a missing extensions bundle gives the default.
     */
    public int getIntegerExtension(String key, int defaultValue) {
        int mRet = defaultValue;
        Bundle extensions = getExtensions();
        if (extensions != null) {
            String tmpValue = extensions.getString(key);
            if (tmpValue != null)
                mRet = Integer.valueOf(tmpValue);
        }
        return mRet;
    }

    /**
     * Same rule as the integer form, using Float.valueOf; malformed text throws.
     */
    public float getFloatExtension(String key, float defaultValue) {
        float mRet = defaultValue;
        Bundle extensions = getExtensions();
        if (extensions != null) {
            String tmpValue = extensions.getString(key);
            if (tmpValue != null)
                mRet = Float.valueOf(tmpValue);
        }
        return mRet;
    }

    /**
     * Same rule as the integer form, using Double.valueOf; malformed text throws.
     */
    public double getDoubleExtension(String key, double defaultValue) {
        double mRet = defaultValue;
        Bundle extensions = getExtensions();
        if (extensions != null) {
            String tmpValue = extensions.getString(key);
            if (tmpValue != null)
                mRet = Double.valueOf(tmpValue);
        }
        return mRet;
    }

    /**
     * Returns the default both when the extensions bundle is missing and when the key is absent.
     */
    public String getExtension(String key, String defaultValue) {
        final Bundle extensions = getExtensions();
        if (extensions == null) {
            return defaultValue;
        }

        return extensions.getString(key, defaultValue);
    }

    /**
     * Uses the separate registration counter but writes it to the same info.attempts entry as
     * verification failures.
     */
    public void incrementRegFailures() {
        regAttempts = getRegAttempts();
        getInfoExtensions().putInt("info.attempts", regAttempts);
    }

    public void incrementFailuresAndCheckForLock(Bundle data) {
        incrementFailuresAndCheckForLock(data, DELAY_MILLIS);
    }

    public void incrementFailuresAndCheckForLock(Bundle data, Delay delay) {
        incrementFailuresAndCheckForLock(data, convertToMillis(delay));
    }

    /**
     * Records one failed verification. It increments the global Counter and the persisted counter,
     * fires onAttempt, and sends the broker a failure bundle built from the caller's data plus the
     * attempt details.
     */
    public void incrementFailuresAndCheckForLock(Bundle data, int delayMillis) {

        Counter.getInstance().increment();

        // Increment failure count.
        attempts = getAttempts();
        onAttempt(attempts, isWarnAttempt(attempts));
        getInfoExtensions().putInt("info.attempts", attempts);
        Bundle params = new Bundle();
        if(data != null){
            params.putAll(data);
        }
        // Example: with the default maximum of 5 and a persisted count of 1 before this call,
        // attempts becomes 2 and attemptsRemaining becomes 3.
        addFailedAttemptParams(params);

        // The lock is applied once the counter reaches the maximum. For example, with the
        // default of 5, the fifth consecutive failure triggers the lock path.
        if (attempts >= getMaxAttempts()) {

            try {

                // updateLock decides the resulting state. Only TEMPORARY also fetches the seconds
                // left, so secondsUntilTempLockExpired stays -1 in every other case.
                Authenticator.Lock lockStatus = StorageHelper.getDefaultStorage(getContext()).updateLock(getAuthenticatorId());
                int secondsUntilTempLockExpired = -1;

                if (lockStatus == Authenticator.Lock.TEMPORARY) {
                    secondsUntilTempLockExpired = StorageHelper.getDefaultStorage(getContext()).getTempLockTime(getAuthenticatorId());
                }

                addFailedAttemptLockedParams(params, lockStatus, secondsUntilTempLockExpired);

                // The failed-attempt notice goes out before captureFailed, because captureFailed
                // turns messaging off once it has sent its notice.
                notifyVerificationAttemptFailed(getHandlerID(), params, 0);
                boolean locked = lockStatus == Authenticator.Lock.TEMPORARY || lockStatus == Authenticator.Lock.PERMANENT;
                getInfoExtensions().putBoolean("info.locked",locked);
                String message;
                // Both lock states fail with code 7, the temporary one with the seconds left in
                // its message. An UNLOCKED status at the maximum fails with 2003.
                if ((lockStatus == Authenticator.Lock.TEMPORARY)){
                    reportAuthenticatorLocked(new LockCheckResult(LockState.TEMPORARY, secondsUntilTempLockExpired));
                    message = getString(R.string.authenticator_locked_temp, secondsUntilTempLockExpired);
                    captureFailed(7, message, delayMillis);
                } else if((lockStatus == Authenticator.Lock.PERMANENT)){
                    reportAuthenticatorLocked(new LockCheckResult(LockState.PERMANENT));
                    message = getString(R.string.authenticator_locked);
                    captureFailed(7, message, delayMillis);
                } else {
                    reportAuthenticatorLocked(new LockCheckResult(LockState.MAX_ATTEMPTS));
                    captureFailed(2003, getString(R.string.authenticator_max_attempts), delayMillis);
                }
            } catch (Exception e1) {
                // A storage error while locking fails the capture with 2001 and the caller's
                // delay.
                captureFailed(2001, e1.getLocalizedMessage(), delayMillis);
            }
        }
        else{
            notifyVerificationAttemptFailed(getHandlerID(), params, 0);
        }

        // Once a lock is in place the persisted counter is cleared, so counting starts again after
        // the lock lifts. Otherwise attempts keeps its value.
        if (resetAttempts()) {
            attempts = 0;
        }
    }

    /**
     * lockStatus starts as UNLOCKED and is overwritten by addFailedAttemptLockedParams on the lock
     * path. attemptsRemaining is the maximum minus attempts, so it is 0 on the attempt that
     * reaches the limit.
     */
    public void addFailedAttemptParams(Bundle params){
        params.putInt("attempt", attempts);
        int attemptsRemaining = getMaxAttempts() - attempts;
        params.putInt("attemptsRemaining", attemptsRemaining);
        Counter globalAuthAttempts = Counter.getInstance();
        params.putInt("globalAttempt", globalAuthAttempts.getValue());
        params.putString("lockStatus", Authenticator.Lock.UNLOCKED.toString());
    }

    /**
     * tempLockSeconds is added only for TEMPORARY.
     */
    public void addFailedAttemptLockedParams(Bundle params, Authenticator.Lock lockState, int secondsUntilTempLockExpired){
        params.putString("lockStatus", lockState.toString());
        if(lockState == Authenticator.Lock.TEMPORARY) {
            params.putInt("tempLockSeconds", secondsUntilTempLockExpired);
        }
    }

    /**
     * Clears the persisted verification counter; the global Counter is reset separately.
     */
    public void resetAttemptsOnSuccess() {
        AuthPreferences.instance().putInt(getContext(), getCounterStorageId(), 0);
    }

    /**
     * Every call reads the persisted count, adds one, writes it back and returns it. Example: a
     * stored 4 becomes 5, which is saved and returned.
     */
    public int getAttempts() {
        String counterStorageId = getCounterStorageId();
        int retries = AuthPreferences.instance().getInt(getContext(), counterStorageId) + 1;
        AuthPreferences.instance().putInt(getContext(), counterStorageId, retries);
        return retries;
    }

    /**
     * Same read, increment and store step for the registration counter, which is kept under its
     * own id.
     */
    public int getRegAttempts() {
        String regCounterStorageId = getRegCounterStorageId();
        int retries = AuthPreferences.instance().getInt(getContext(), regCounterStorageId) + 1;
        AuthPreferences.instance().putInt(getContext(), regCounterStorageId, retries);
        return retries;
    }

    public void resetRegAttempts() {
        AuthPreferences.instance().putInt(getContext(), getRegCounterStorageId(), 0);
    }

    /**
     * Preference key under which getAttempts, resetAttempts and resetAttemptsOnSuccess keep the
     * verification counter. It can be overridden per subclass.
     */
    public String getCounterStorageId() {
        return "";
    }

    /**
     * Preference key for the registration counter used by getRegAttempts and resetRegAttempts.
     */
    public String getRegCounterStorageId() {
        return "";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Vibrates for 200 ms when attached and the device has a vibrator; otherwise it does nothing.
     */
    @SuppressLint("MissingPermission")
    public void vibrate() {
        Activity activity = getActivity();
        if (activity != null) {
            Vibrator v = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if(v != null && v.hasVibrator()) {
                v.vibrate(200);
            }
        }
    }

    /**
     * The verify status wins whenever it is set. -1 means absent, so the auth status is mapped
     * only in that case.
     */
    public String getAuthError(final int verifyStatusCode, final int authStatusCode) {

        String errorString;
        if (verifyStatusCode != -1) {
            errorString = authErrorMapper.getErrorString(getContext(), verifyStatusCode);
        } else {
            errorString = authErrorMapper.getErrorString(getContext(), authStatusCode);
        }
        return errorString;
    }

    /**
     * Removes the stored capture fields from the persisted "extensions" bundle so they do not
     * remain after the capture ends.
     */
    public void clearCaptureData() {
        final String[] captureDataBundleItems = {"capture.schemeId", "capture.iv", "capture.data", "capture.cdek"};
        StorageUtils.clearKeysFromBundle(getActivity(), "extensions", captureDataBundleItems);
    }

    /**
     * For non-STANDARD types the capture data and key are first encrypted into the extensions. An
     * encryption failure ends the capture with 2002 before anything is persisted or notified.
     */
    public void captureComplete(final long delayMillis) {

        if (getType() != Authenticator.Type.STANDARD) {

            try {
                captureDataEncryptor.encryptCaptureData(captureData,captureKey,getExtensions(), getInfoExtensions());
            } catch (Exception ec) {
                reportCaptureFailed(ec, failureMessageId);
                captureFailed(2002, ec.getLocalizedMessage(), DELAY_MILLIS);
                return;
            }
        }
        else{
            // Reset lock on successful authentication.
            clearCaptureData();
            attempts = 0;
            try {
                // A failure to reset the lock is ignored, so success is still reported.
                StorageHelper.getDefaultStorage(getContext()).resetLock(getAuthenticatorId());
            } catch (Exception ignored) {
            }
        }

        // The token is the current time in ms as text, written just before the bundle is
        // persisted.
        getInfoExtensions().putString("token", String.valueOf(System.currentTimeMillis()));
        stopWatch.stop(infoExtensions);
        StorageHelper.setBundle(getActivity(), "extensions", infoExtensions);

        if (isRegistration()) {
            // The broker receives delayMillis minus DELAY_MILLIS. Example: SHORT gives 1500 - 500
            // = 1000 ms, and the 0 used by the capture-data overloads gives -500.
            notifyRegisterComplete(getHandlerID(), getKey(), infoExtensions, delayMillis - DELAY_MILLIS);
        } else {
            notifyAuthenticateComplete(getHandlerID(), getKeyList(), infoExtensions, delayMillis - DELAY_MILLIS);
        }

        // Only STANDARD types call back from here; other types are called back from the
        // TerminateUI handler.
        if (getType() == Authenticator.Type.STANDARD && callback != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.onCaptureComplete(getInfoExtensions());
                }
            }, delayMillis);
        }
    }

    /**
     * Hook for checking a successful TerminateUI payload; returning false turns the success into
     * onUserAuthenticationFailed. It accepts every payload by default.
     */
    public boolean validateAdosSuccessResponse(Bundle response){
        return true;
    }

    /**
     * If the lock status cannot be read it stays PERMANENT, so the counter is cleared in that case
     * too. Returns whether the counter was cleared.
     */
    public boolean resetAttempts() {

        boolean reset = false;
        Authenticator.Lock lock = Authenticator.Lock.PERMANENT;

        try {
            lock = StorageHelper.getDefaultStorage(getContext()).getLockStatus(getAuthenticatorId());
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        if ((lock == Authenticator.Lock.TEMPORARY)
                || (lock == Authenticator.Lock.PERMANENT)) {
            AuthPreferences.instance().putInt(getContext(), getCounterStorageId(), 0);
            reset = true;
        }
        return reset;
    }

    /**
     * Delay form with the same attachment and visibility guard as the Delay overload of
     * completeCaptureAndRegisterKeys.
     */
    public void captureComplete(final Delay delay) {
        if (getActivity() == null || !isAdded() || (isManaged() && !mManagedVisible)) {
            return;
        }
        captureComplete(convertToMillis(delay));
    }

    /**
     * Maps Delay to ms: NONE 0, DEFAULT 500, SHORT 1500, MEDIUM 2500, LONG 3500. The delay must
     * not be null, because the switch dereferences it.
     */
    public int convertToMillis(final Delay delay) {
        int ret = 0;

        switch (delay) {
            case NONE:
                ret = 0;
                break;
            case DEFAULT:
                ret = DELAY_MILLIS;
                break;

            case SHORT:
                ret = 1500;
                break;

            case MEDIUM:
                ret = 2500;
                break;
            case LONG:
                ret = 3500;
                break;
            default:
                ret = DELAY_MILLIS;
                break;
        }
        return ret;
    }

    /**
     * Messaging is re-enabled first so that the cancellation (code 5, no message, no delay)
     * reaches the broker even after an earlier final notice.
     */
    @Override
    public void cancel() {
        cancelled = true;
        messagingEnabled = true;
        captureFailed(5, null, 0);
    }

    public boolean checkPermissions(final String permission) {
        return checkPermissions(permission, 0);
    }

    /**
     * Returns true below Android M or when there is no activity. Otherwise a missing permission
     * starts a request with the given code and returns false, so the caller has to act on the
     * permission result.
     */
    public boolean checkPermissions(final String permission, final int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity() != null && getActivity().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{permission}, requestCode);
                return false;
            }
        }
        return true;
    }

    /**
     * A null or empty message, or one sent while unattached, is dropped. pathResult keeps the
     * Snackbar shown until it is dismissed; otherwise it shows for the long duration, with up to 5
     * lines of text.
     */
    public void showMessage(final String message, boolean pathResult) {
        if (message != null && message.length() > 0 && getActivity() != null) {
            Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), message,
                    pathResult ? Snackbar.LENGTH_INDEFINITE : Snackbar.LENGTH_LONG);
            TextView tv = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
            tv.setMaxLines(5);
            snackbar.show();
        }
    }

    /**
     * Id 0 means no message, which is what the completion overloads without ids pass.
     */
    public void showMessage(final int message, final boolean result) {
        if (message != 0 && getActivity() != null) {
            showMessage(getString(message), result);
        }
    }

    /**
     * Vibrate defaults to true, which also makes notifyFailed turn messaging off.
     */
    public void captureFailed(final int errorCode, final String message, final long delayMillis) {
        captureFailed(errorCode, message, delayMillis, true);
    }

    /**
     * Records the code and message in infoExtensions, persists them with the elapsed time,
     * notifies the broker with delayMillis minus DELAY_MILLIS, and calls back after the full
     * delayMillis.
     */
    public void captureFailed(final int errorCode, final String message, final long delayMillis, final boolean vibrate) {

        getInfoExtensions().putInt("info.error.code", errorCode);
        getInfoExtensions().putString("info.error.message", message);

        if (infoExtensions != null && getActivity() != null) {
            stopWatch.stop(infoExtensions);
            StorageHelper.setBundle(getActivity(), "extensions", infoExtensions);
        }

        // The vibrate flag only controls messaging here: true turns it off after this notice,
        // false leaves it on for further notices.
        notifyFailed(getHandlerID(), errorCode, message, delayMillis - DELAY_MILLIS, vibrate);

        if (callback != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.onCaptureFailed(getInfoExtensions(), errorCode, message);
                }
            }, delayMillis);
        }
    }

    public void captureFailed(final int errorCode, final String message, final Delay delay) {
        captureFailed(errorCode, message, delay, true);
    }

    public void captureFailed(final int errorCode, final String message, final Delay delay, final boolean vibrate) {
        captureFailed(errorCode, message, convertToMillis(delay), vibrate);
    }

    /**
     * Starts managed fragments. Becoming visible starts the capture at once when the UI is active,
     * or after polling otherwise; becoming hidden only reports onVisible(false), and only while
     * the UI is active.
     */
    @Override
    public void setMenuVisibility(final boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Set before the worker thread starts, because both its loop and the deferred start read
        // it.
        mManagedVisible = menuVisible;
        if (menuVisible) {
            if (isFragmentUIActive()) {
                onVisible(true);
                start();
            } else {
                // The UI is not active yet, so a worker thread polls every 500 ms until it is, or
                // until the fragment is hidden or destroyed. It then posts to the main handler and
                // starts only if the fragment is still visible and not destroyed at that point.
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            while (!isFragmentUIActive() && mManagedVisible && !mDestroyed) {
                                synchronized (semaphore) {
                                    semaphore.wait(500);
                                }
                            }
                        } catch (Exception e) {
                            Log.e("DAON", "THREAD: " + e.getMessage());
                        }

                        handler.post(new Runnable() {
                            public void run() {
                                // Visibility may have been lost, or the fragment destroyed, while
                                // waiting. Starting is skipped in that case.
                                if (mManagedVisible && !mDestroyed) {
                                    onVisible(true);
                                    start();
                                }
                            }
                        });
                    }
                }).start();
            }
        } else if (isFragmentUIActive()) {
            onVisible(false);
        }
    }

    /**
     * True only when the fragment is added, not detached, not being removed and visible.
     */
    public boolean isFragmentUIActive() {
        return isAdded() && !isDetached() && !isRemoving() && isVisible();
    }

    public void setMessagingEnabled(final boolean messagingEnabled) {
        this.messagingEnabled = messagingEnabled;
    }

    /**
     * Chooses between notifyRegisterComplete and notifyAuthenticateComplete in captureComplete.
     */
    public boolean isRegistration() {
        Bundle args = getArguments();
        return args != null && args.getBoolean("extra.registration", false);
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isMessagingEnabled() {
        return messagingEnabled;
    }

    /**
     * Identifies this capture to the broker and filters events in the receiver. Returns null when
     * there are no arguments.
     */
    public String getHandlerID() {
        Bundle args = getArguments();
        if (args != null) {
            return args.getString("extra.handler.id");
        }
        return null;
    }

    @Override
    //Alias of getHandlerID()
    public String getInstanceId() {
        return getHandlerID();
    }

    /**
     * This notice, and the register and terminate notices, turn messaging off after sending, so
     * only the first final notice of a run reaches the broker.
     */
    public void notifyAuthenticateComplete(String handlerId, String[] keys, Bundle infoExtensions, long delayMillis) {
        if (isMessagingEnabled()) {
            Log.d("fingerfragment", "notifyAuthenticateComplete.");
            AuthenticationBroker.getInstance().notifyAuthenticateComplete(handlerId, keys, infoExtensions, delayMillis);
            setMessagingEnabled(false);
        }
    }

    /**
     * Per-attempt failures leave messaging on so that later attempts and the final failure can
     * still be sent.
     */
    public void notifyVerificationAttemptFailed(String handlerId, Bundle infoExtensions, long delayMillis) {
        if (isMessagingEnabled()) {
            Log.d("fingerfragment", "notifyVerificationAttemptFailed.");
            AuthenticationBroker.getInstance().notifyVerificationAttemptFailed(handlerId, infoExtensions, delayMillis);
        }
    }

    public void notifyFailed(String handlerId, int errorCode, String message, long delayMillis) {
        notifyFailed(handlerId, errorCode, message, delayMillis, true);
    }

    /**
     * Logs and sends only while messaging is on; afterwards messaging is set to the inverse of
     * vibrate.
     */
    public void notifyFailed(String handlerId, int errorCode, String message, long delayMillis, boolean vibrate) {
        if (isMessagingEnabled()) {
            Log.d("fingerfragment", "notifyFailed. SetMessagingEnabled " + !vibrate);
            AuthenticationBroker.getInstance().notifyFailed(handlerId, errorCode, message, delayMillis);
            setMessagingEnabled(!vibrate);
        }
    }

    public void notifyTerminateComplete(long delayMillis) {
        if (isMessagingEnabled()) {
            Log.d("fingerfragment", "notifyTerminateComplete.");
            AuthenticationBroker.getInstance().notifyTerminateComplete(delayMillis);
            setMessagingEnabled(false);
        }
    }

    public void notifyRegisterComplete(String handlerId, String key, Bundle infoExtensions, long delayMillis) {
        if (isMessagingEnabled()) {
            Log.d("fingerfragment", "notifyRegisterComplete.");
            AuthenticationBroker.getInstance().notifyRegisterComplete(handlerId, key, infoExtensions, delayMillis);
            setMessagingEnabled(false);
        }
    }

    /**
     * Shown once by the touch listener when a touch arrives through an obscuring window. It cannot
     * be dismissed by touching outside it, only with its button.
     */
    public void showOverlayAlert() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.obscure_window_alert_title);
        builder.setMessage(R.string.obscure_window_alert_message);

        builder.setPositiveButton(R.string.obscure_window_positive_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        overlayAlertDialog = builder.create();
        overlayAlertDialog.setCanceledOnTouchOutside(false);
        overlayAlertDialog.show();
    }

    /**
     * Merges the event data into the argument extensions so the status codes and retry count can
     * be read with the extension getters.
     */
    public void onUserAuthenticationFailed(@NonNull Bundle data) {

        getExtensions().putAll(data);

        int achStatus = getIntegerExtension("authStatusCode", -1);
        int avStatus = getIntegerExtension("authStatusCode.verify", -1);

        // When both codes are missing, the capture fails with code 2 and a fixed message.
        if (achStatus == -1 && avStatus == -1) {
            captureFailed(2, "ADoS Authentication Status Codes are missing.", DELAY_MILLIS);
            return;
        }

        int retriesRemaining = getIntegerExtension("retriesRemaining", -1);
        String authError = getAuthError(avStatus, achStatus);

        // Exactly 0 retries is final and fails with 2003. Any other value, including -1 for a
        // missing count, is shown as a retry message.
        if (retriesRemaining == 0) {

            captureFailed(2003, getNoRetriesRemainingMessage(authError), DELAY_MILLIS);

        } else {

            onServerAuthenticationFailed(retriesRemaining, authError);
        }
    }

    public String getNoRetriesRemainingMessage(String authError) {
        return authError + "\n" + getContext().getString(R.string.authenticator_max_attempts);
    }

    /**
     * Read from the string extensions; defaults to 5.
     */
    public int getMaxAttempts() {
        return getIntegerExtension("lock.max.attempts", DEFAULT_MAX_ATTEMPTS);
    }

    /**
     * Shows a message describing the lock state.
     * */
    public void reportAuthenticatorLocked(LockCheckResult lockState) {
        // TEMPORARY falls through to the default and shows nothing here, because its caller passes
        // a message with the seconds left to captureFailed.
        int descriptionResId;
        switch (lockState.getState()) {
        case PERMANENT:
            descriptionResId = R.string.authenticator_locked;
            break;
        case MAX_ATTEMPTS:
            descriptionResId = R.string.authenticator_max_attempts;
            break;
        default:
            return;
        }

        showMessage(descriptionResId, false);
    }

    /**
     * Named delays for completion and failure; convertToMillis gives their values in ms.
     */
    public enum Delay {
        NONE, DEFAULT, SHORT, MEDIUM, LONG
    }

    /**
     * The delay before the screen finishes after its capture, chosen by each capture screen.
     */
    public abstract Delay getFragmentFinishDelay();

    public enum ExplicitPermission {
        GRANTED, DENIED
    }

    /**
     * Reason passed to reportAuthenticatorLocked. MAX_ATTEMPTS covers reaching the limit while
     * storage reports no lock.
     */
    public enum LockState {
        TEMPORARY, PERMANENT, MAX_ATTEMPTS
    }

    /**
     * Value object passed to reportAuthenticatorLocked. Only the temporary case is built with a
     * seconds count; the one-argument constructor sets it to 0.
     */
    public class LockCheckResult {

        public final LockState state;
        public final int secondsUntilUnlocked;

        public LockCheckResult(final LockState state) {
            this(state, 0);
        }

        public LockCheckResult(final LockState state, final int secondsUntilUnlocked) {
            this.state = state;
            this.secondsUntilUnlocked = secondsUntilUnlocked;
        }

        /**
         * @return Returns the time in seconds for which the authenticator is
         *         locked.
         */
        public int getSecondsUntilUnlocked() {
            return secondsUntilUnlocked;
        }

        /**
         * @return Return the reason why the authenticator is locked.
         */
        public LockState getState() {
            return state;
        }
    }

    /**
     * Returns "None" when no enrolment storage type is recorded. Storage errors propagate and, on
     * the key thread, end in failure 2002.
     */
    public String getDataStorageType() throws Exception {
        final String type = StorageHelper.getEnrolmentStorageType(getContext(), getAuthenticatorId());
        return type == null ? "None" : type;
    }

    /**
     * The string-valued extensions passed in the arguments. Null when there are no arguments or no
     * such bundle.
     */
    public Bundle getExtensions() {
        Bundle args = getArguments();
        if (args != null) {
            return args.getBundle("extra.extensions");
        }
        return null;
    }

    public String[] getKeyList() {
        Bundle args = getArguments();
        if (args != null) {
            return args.getStringArray("extra.keys");
        }
        return null;
    }

    /**
     * Returns null when the argument is missing or is not a Factor name; a null factor still
     * resets the global counter in the key step.
     */
    public Authenticator.Factor getFactor() {
        Bundle args = getArguments();
        Authenticator.Factor ret = null;
        if (args != null) {
            String f = args.getString("extra.factor");
            if (f != null) {
                try {
                    ret = Authenticator.Factor.valueOf(f);
                } catch (IllegalArgumentException ignored) {
                }
            }
        }
        return ret;
    }

    /**
     * Returns null on a missing or unknown name. In that case neither the STANDARD nor the ADOS
     * branch runs, and captureComplete takes the encrypting path.
     */
    public Authenticator.Type getType() {
        Bundle args = getArguments();
        Authenticator.Type ret = null;
        if (args != null) {
            String t = args.getString("extra.type");
            if (t != null) {
                try {
                    ret = Authenticator.Type.valueOf(t);
                } catch (IllegalArgumentException ignored) {
                }
            }
        }
        return ret;
    }

    @Override
    public String getAuthenticatorId() {
        Bundle args = getArguments();
        if (args != null) {
            return args.getString("extra.id");
        }
        return null;
    }

    /**
     * Missing arguments count as unmanaged.
     */
    public boolean isManaged() {
        Bundle args = getArguments();
        if(args != null) {
            return args.getBoolean("extra.managed");
        }
        return false;
    }

    public String getKey() {
        Bundle args = getArguments();
        if (args != null) {
            return args.getString("extra.key");
        }
        return null;
    }

    public Bundle getInfoExtensions(){
        return infoExtensions;
    }

    /**
     * Registers the event receiver for every fragment. Only unmanaged fragments must be hosted by
     * an activity that implements CaptureListener; otherwise attaching throws ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Cleared so that a reattached fragment can start again through setMenuVisibility.
        mDestroyed = false;

        eventReceiver = createEventReceiver();
        EventBroadcaster.getInstance(getActivity()).register(eventReceiver);

        if(isManaged()){
            return;
        }

        try {
            callback = (Cancellable.CaptureListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement CaptureCallback");
        }
    }

    @Override
    public void onStart() {
        Log.d("sttt", "fragment onStart. Handler ID: " + getHandlerID());
        super.onStart();
        // Each start clears the cancelled flag and restarts the elapsed-time measurement that ends
        // up in infoExtensions.
        cancelled = false;

        stopWatch.start();

        if (!isManaged()) {
            start();  //Called here for unmanaged and in setMenuVisibility for managed
        }

        // Overlay detection is read from CaptureSettings at each start, and the touch listener is
        // registered only when it is on.
        overlayDetectionEnabled = CaptureSettings.getInstance().isOverlayDetectionEnabled();
        if (overlayDetectionEnabled){
            initListeners();
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        Log.d("sttt", "fragment onViewStateRestored");
        if(savedInstanceState != null ){
            Log.d("sttt", "fragment onViewStateRestored: saved Instance state != null");
        }
        super.onViewStateRestored(savedInstanceState);

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        Log.d("sttt", "fragment onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    /**
     * Messaging is turned off so that no late notice from posted or worker code reaches the
     * broker, and mDestroyed stops a pending managed start.
     */
    @Override
    public void onDestroy() {
        Log.d("sttt", "fragment onDestroy");
        super.onDestroy();
        mDestroyed = true;
        setMessagingEnabled(false);
        if (eventReceiver != null) {
            EventBroadcaster.getInstance(getActivity()).unregister(eventReceiver);
        }
    }

    /**
     * Registers the touch listener only with a CaptureActivity host; any other host gets no
     * overlay check.
     */
    public void initListeners(){

        CaptureActivity.MyOnTouchListener myOnTouchListener = new CaptureActivity.MyOnTouchListener() {
            @Override
            public boolean onTouch(MotionEvent event) {
                int flags = event.getFlags();

                // Touches that arrive through an obscuring window return false and show the alert
                // once; all other touches return true.
                if ( (flags & MotionEvent.FLAG_WINDOW_IS_OBSCURED) == MotionEvent.FLAG_WINDOW_IS_OBSCURED) {
                    if (!overlayAlertShown){
                        showOverlayAlert();
                        overlayAlertShown = true;
                    }
                    return false;
                }
                return true;
            }
        };

        if (getActivity() instanceof CaptureActivity){

            ((CaptureActivity) getActivity()).registerMyOnTouchListener(myOnTouchListener);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 0 dismisses the overlay alert and clears overlayAlertShown, so the next
        // obscured touch shows it again.
        if (requestCode == 0) {
            overlayAlertDialog.dismiss();
            overlayAlertShown = false;
        }
    }

    /**
     * Flag set and read through the Cancellable interface for the parent activity.
     */
    @Override
    public boolean isCancelledByParentActivity() {
        return cancelledByParentActivity;
    }

    @Override
    public void setCancelledByParentActivity(boolean cancelledByParentActivity) {
        this.cancelledByParentActivity = cancelledByParentActivity;
    }
}

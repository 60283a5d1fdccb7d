package com.qualevik.sdk.authenticator.controller;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.qualevik.sdk.authenticator.Authenticator;
import com.qualevik.sdk.authenticator.GlobalAuthAttempts;
import com.qualevik.sdk.authenticator.common.R;
import app.storage3.StorageHelper;
import com.qualevik.sdk.authenticator.util.SharedPreference;

/**
 * Abstract class providing base implementation of the ClientLockingProtocol.
 */
abstract public class BaseClientCaptureController extends BaseCaptureController implements ClientLockingProtocol {

    /**
     * Local copy of the failed-attempt count. It is written by the attempt-failed task's
     * background thread and by the reset thread, and read by addFailedAttemptParams and
     * isWarnAttempt. The persisted counter under getCounterStorageId is the lasting value.
     */
    public int attemptCount = 0;
    public boolean completeCaptureOnLock = true;

    /**
     * Storage and lock work runs in doInBackground. Listener callbacks run in onPostExecute on the
     * main thread. A failure anywhere in the background step returns a result holding only the
     * wrapped exception, with a null LockInfo.
     */
    public class OnAttemptFailedTask extends AsyncTask<Void, Void, OnAttemptFailedListener.OnAttemptFailedResult> {

        public final OnAttemptFailedListener listener;
        public final Bundle bundle;
        public Bundle params;

        public OnAttemptFailedTask(Bundle bundle, OnAttemptFailedListener listener) {
            this.listener = listener;
            this.bundle = bundle;
        }

        @Override
        public OnAttemptFailedListener.OnAttemptFailedResult doInBackground(Void... voids) {

            try {

                // The initial PERMANENT state is always overwritten by one of the two branches
                // below. If an exception is thrown, this LockInfo is discarded.
                LockInfo lockInfo = new LockInfo(Authenticator.Lock.PERMANENT);

                GlobalAuthAttempts.getInstance().increment();

                // This must run before addFailedAttemptParams, which reads attemptCount. Otherwise
                // 'attempt' and 'attemptsRemaining' would describe the previous failure.
                attemptCount = incrementAndGetAttempts();

                getResponseExtensions().putInt("info.attempts", attemptCount);

                // Caller keys are copied first, so any key with the same name is overwritten by
                // the failed-attempt fields added next.
                params = new Bundle();
                if (bundle != null) {
                    params.putAll(bundle);
                }
                addFailedAttemptParams(params);

                // The lock is applied once the count reaches or passes the maximum. For example, with
                // the default of 5 the fifth failure locks. resetAttempts zeroes the persisted
                // counter once locked, so counting starts again from 1.
                if (attemptCount >= getMaxAttempts()) {

                    Authenticator.Lock lock;
                    int tempLockSeconds = -1;

                    lock = StorageHelper.getDefaultStorage(getContext()).updateLock(getAuthenticatorId());
                    lockInfo.setState(lock);

                    if (lock == Authenticator.Lock.TEMPORARY) {
                        tempLockSeconds = StorageHelper.getDefaultStorage(getContext())
                                .getTempLockTime(getAuthenticatorId());
                        lockInfo.setSeconds(tempLockSeconds);
                        lockInfo.setIsLockedUntil(StorageHelper.getDefaultStorage(getContext())
                                .isLockUntil(getAuthenticatorId()));
                    }

                    // This must follow addFailedAttemptParams so that the real lock status
                    // replaces the UNLOCKED 'lockStatus' written there.
                    addFailedAttemptLockedParams(params, lock, tempLockSeconds);
                    getResponseExtensions().putBoolean("info.locked",
                            lock == Authenticator.Lock.TEMPORARY || lock == Authenticator.Lock.PERMANENT);

                } else {

                    lockInfo.setState(Authenticator.Lock.UNLOCKED);

                }

                return new OnAttemptFailedListener.OnAttemptFailedResult(lockInfo, null);

            } catch (Exception e) {

                return new OnAttemptFailedListener.OnAttemptFailedResult(null, new RuntimeException("Failed to update lock status", e));

            }

        }

        @Override
        public void onPostExecute(OnAttemptFailedListener.OnAttemptFailedResult result) {

            // params is only read when no exception occurred. If an exception was thrown before
            // params was assigned, it could still be null.
            if (result.getException() == null) {

                notifyVerificationAttemptFailed(params);

            }

            if (listener != null) {

                listener.onAttemptFailedComplete(result);

            }

            if (result.getException() == null) {

                // This runs after the listener has seen the result. The persisted counter is
                // zeroed only when storage reports a TEMPORARY or PERMANENT lock. It runs off the
                // main thread because it reads storage.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        if (resetAttempts()) {

                            attemptCount = 0;

                        }

                    }
                }).start();

            }

        }
    }

    public BaseClientCaptureController() {
        super();
    }

    /**
     * Returns the name of the storage entry that stores the attempt counter for an authenticator.
     *
     * Abstract method requiring implementation in subclass.
     *
     * @return Name of the storage entry.
     */
    abstract public String getCounterStorageId();

    /**
     * This does nothing when the state is UNLOCKED or completeCaptureOnLock is false. A
     * non-UNLOCKED state other than TEMPORARY or PERMANENT also completes nothing.
     */
    private void handleLockInfo(LockInfo lockInfo) {

        if (lockInfo.getState() != Authenticator.Lock.UNLOCKED && completeCaptureOnLock) {

            if (lockInfo.getState() == Authenticator.Lock.TEMPORARY) {

                // 7: authenticator locked
                completeCaptureWithError(
                        new AuthenticatorError(7,
                                getContext().getString(R.string.authenticator_locked_temp, lockInfo.getSeconds())));

            } else if (lockInfo.getState() == Authenticator.Lock.PERMANENT) {

                completeCaptureWithError(
                        new AuthenticatorError(7,
                                getContext().getString(R.string.authenticator_locked)));

            }

        }
    }

    /**
     * 'tempLockSeconds' is added only for TEMPORARY. Callers pass -1 for other locks.
     */
    public void addFailedAttemptLockedParams(Bundle failData, Authenticator.Lock lock,
                                                  int tempLockSeconds) {

        failData.putString("lockStatus", lock.toString());

        if (lock == Authenticator.Lock.TEMPORARY) {

            failData.putInt("tempLockSeconds", tempLockSeconds);

        }

    }

    /**
     * Adds parameters to the Bundle that is returned in the results of a failed authentication
     * attempt.
     *
     * A field called 'attempt' is added to the Bundle which contains the number of failed
     * authentication attempts.
     *
     * A field called 'attemptsRemaining' is added to the Bundle. When this value reaches 0
     * authenticator locking takes effect if enabled.
     *
     * A field called "globalAttempt" is added to the Bundle which contains the total number of
     * failed authentication attempts for all authenticators.
     *
     * A field called "lockStatus" is added to the Bundle which indicates whether the authenticator
     * has been locked as a result of the failed authentication attempt.
     *
     * @param failData The Bundle object where the fields should be populated.
     */
    public void addFailedAttemptParams(Bundle failData) {

        failData.putInt("attempt", attemptCount);
        // For example, with a maximum of 5 and attemptCount 3 this is 2. It reaches 0 on the
        // locking attempt.
        failData.putInt("attemptsRemaining", getMaxAttempts() - attemptCount);
        failData.putInt("globalAttempt", GlobalAuthAttempts.getInstance().getValue());
        failData.putString("lockStatus", Authenticator.Lock.UNLOCKED.toString());

    }

    /**
     * Method used to retrieve the number of unsuccessful attempts made for this client.
     *
     * @return Number of unsuccessful authentication attempts.
     */
    public int getAttempts() {
        return attemptCount;
    }

    /**
     * Provides the number of the current attempt.
     *
     * @return Current attempt number.
     */
    @Override
    public int getCurrentAttempt() {
        // The persisted counter plus one is the attempt about to be made. For example, 2 stored
        // failures means attempt 3.
        return SharedPreference.getInt(getContext(), getCounterStorageId()) + 1;
    }

    /**
     * Returns information about the lock status of the authenticator.
     *
     * @return Information about the locking status of an authenticator.
     */
    @Override
    public LockInfo getLockInfo() {

        // If the lock status cannot be read, the authenticator is reported as PERMANENT. -1 for
        // seconds and isLockedUntil means no value.
        Authenticator.Lock lock = Authenticator.Lock.PERMANENT;
        int sec = -1;
        long isLockedUntil = -1;

        try {

            lock = StorageHelper.getDefaultStorage(getContext()).getLockStatus(getAuthenticatorId());

        } catch (Exception e) {

            e.printStackTrace();

        }

        if (lock == Authenticator.Lock.TEMPORARY) {

            try {

                sec = StorageHelper.getDefaultStorage(getContext()).getTempLockTime(getAuthenticatorId());

            } catch (Exception e) {

                e.printStackTrace();

            }

            try {

                isLockedUntil = StorageHelper.getDefaultStorage(getContext()).isLockUntil(getAuthenticatorId());

            } catch (Exception e) {

                e.printStackTrace();

            }

        }

        return new LockInfo(lock, sec, isLockedUntil);

    }

    /**
     * Return the maximum number of attempts that may occur before locking takes place.
     *
     * @return Maximum permitted unsuccessful attempts.
     */
    @Override
    public int getMaxAttempts() {
        // Uses 5 when the 'lock.max.attempts' extension is absent.
        return getIntegerExtension("lock.max.attempts", 5);
    }

    /**
     * Increments the counter representing the number of time an unsuccessful authentication
     * attempt has occurred.  This method should always be called, within a background thread,
     * prior to returning on an unsuccessful authentication attempt.
     *
     * @return The current number of unsuccessful authentication attempts.
     */
    public int incrementAndGetAttempts() {

        // This updates the persisted counter, not the attemptCount field. The caller assigns the
        // returned value.
        String counterId = getCounterStorageId();
        int attemptCount = SharedPreference.getInt(getContext(), counterId);
        SharedPreference.putInt(getContext(), counterId, ++attemptCount);

        return attemptCount;

    }

    /**
     * Returns whether capture should continue if an Authenticator becomes locked.
     *
     * By default the capture will complete if the Authenticator becomes locked. Authenticator
     * operations may continue to execute after an Authenticator becomes locked if this property
     * is set to false. This allows the result data that includes the error message and failed
     * attempt properties to be obtained and displayed to the user.
     *
     * @return Whether the capture completes when the Authenticator becomes locked.
     */
    @Override
    public boolean isCompleteCaptureOnLock() {
        return completeCaptureOnLock;
    }

    /**
     * Indicates whether notification of client capture completion should be supplied. For client
     * capture controllers this value always defaults to true.
     *
     * @return Whether to notify listener on capture completion
     */
    @Override
    public boolean isNotifyListenerOfClientCaptureComplete() {
        return true;
    }

    /**
     * The current attempts is a warning attempt.
     *
     * If more than 3 authentication attempts are permitted, the third failed attempt is a
     * warning attempt. Otherwise no warnings are given.
     *
     * @return Whether current number of attempts is within the warning range.
     */
    @Override
    public boolean isWarnAttempt() {
        return isWarnAttempt(attemptCount);
    }

    /**
     * Indicates whether a specific attempt is a warning attempt.
     *
     * If more than 3 authentication attempts are permitted, the third failed attempt is a
     * warning attempt. Otherwise no warnings are given.
     *
     * @return Whether the attempt number is within the warning range.
     */
    public boolean isWarnAttempt(int attempts) {
        // For example, a maximum of 5 warns only on attempt 3. A maximum of 3 or less never warns.
        return getMaxAttempts() > 3 && attempts == 3;
    }

    public void notifyListenerOfFailedAttempt(final AuthenticatorError error,
                                                 Bundle failData,
                                                 final LockInfo lockInfo,
                                                 final CaptureCompleteListener listener) {


        if (listener != null) {

            Log.d("DAON", "ctrlr notifyListenerOfFailedAttempt");
            CaptureCompleteResult result = new CaptureCompleteResult(CaptureCompleteResult.Type.CLIENT_VALIDATION_ERROR, error);
            result.setLockInfo(lockInfo);
            //add "retries remaining" and "isWarnAttempt" info
            result.getInfo().putInt(CaptureCompleteResult.InfoKey.RETRIES_REMAINING, getMaxAttempts() - (getCurrentAttempt() - 1));
            result.getInfo().putBoolean(CaptureCompleteResult.InfoKey.IS_WARN_ATTEMPT, isWarnAttempt());
            //add fail data
            result.getInfo().putAll(failData);
            listener.onCaptureComplete(result);

        }

        // Runs even when no listener is supplied, so the capture can still complete on lock.
        handleLockInfo(lockInfo);

    }

    public void notifyListenerThatAuthenticatorIsLocked(final LockInfo lockInfo,
                                              final CaptureCompleteListener listener) {

        // Always uses the permanent-lock message. Unlike handleLockInfo, it carries no seconds.
        final AuthenticatorError error = new AuthenticatorError(7,
                getContext().getString(R.string.authenticator_locked));

        if (listener != null) {

            CaptureCompleteResult result = new CaptureCompleteResult(CaptureCompleteResult.Type.CLIENT_VALIDATION_ERROR, error);
            result.setLockInfo(lockInfo);
            listener.onCaptureComplete(result);

        }

        if (completeCaptureOnLock) {

            completeCaptureWithError(error);

        }

    }

    public void onAttemptFailed(final Bundle failData,
                                   final AuthenticatorError error,
                                   final CaptureCompleteListener listener) {

        Log.d("DAON", "ctrlr onAttemptFailed inner call");
        // Adapts the OnAttemptFailedListener form. An exception is routed to
        // throwCaptureCompleteException, and a success goes to notifyListenerOfFailedAttempt.
        this.onAttemptFailed(failData, new OnAttemptFailedListener() {
            @Override
            public void onAttemptFailedComplete(final OnAttemptFailedResult result) {

                if (result.getException() != null) {

                    throwCaptureCompleteException(result.getException(),
                            getContext().getString(R.string.on_attempt_failed),
                            listener);

                } else {

                    notifyListenerOfFailedAttempt(error, failData, result.getLockInfo(), listener);

                }

            }
        });

    }

    /**
     * This method must be called from subclasses when an authentication attempt fails.
     *
     * This method asynchronously performs the processing of an unsuccessful authentication attempt.
     *
     * The processing is complete when the complete method on the callback is invoked.
     *
     * @param listener Listener to be notified when the attempt failed processing is complete.
     */
    @Override
    public void onAttemptFailed(Bundle failData, final OnAttemptFailedListener listener) {

        Log.d("DAON", "ctrlr onAttemptFailed public call");
        // Checked on the calling thread before any storage work is queued.
        checkIfStarted();
        new OnAttemptFailedTask(failData, listener).execute();

    }

    /**
     * Resets the lock in storage and the local count. The persisted attempt counter is cleared
     * separately by resetAttemptsOnSuccess.
     */
    @Override
    public void onCaptureComplete() throws Exception {

        //clear the media data
        clearCaptureData();

        //clear our local copy of attempts
        attemptCount = 0;

        //clear down the auth info
        StorageHelper.getDefaultStorage(getContext()).resetLock(getAuthenticatorId());

    }

    /**
     * A failed enrol-count update is only logged. This always returns true, so completion
     * continues.
     */
    @Override
    public boolean preCompleteCapture(CaptureCompleteListener listener) {

        //update enrol count
        if (isRegistration()) {
            try {

                StorageHelper.getDefaultStorage(getContext()).updateEnrollCount(getAuthenticatorId());

            } catch (Exception e) {

                Log.e("DAON", "Failed to update enrol count. Authenticator ID: " + getAuthenticatorId(), e);

            }
        }

        return true;

    }

    /**
     * A failed lock-status read defaults to PERMANENT, so the counter is still zeroed. Returns
     * true only when it was zeroed.
     */
    public boolean resetAttempts() {

        Authenticator.Lock lock = Authenticator.Lock.PERMANENT;

        try {

            lock = StorageHelper.getDefaultStorage(getContext()).getLockStatus(getAuthenticatorId());

        } catch (Exception e) {

            e.printStackTrace();

        }

        if (lock == Authenticator.Lock.TEMPORARY || lock == Authenticator.Lock.PERMANENT) {

            String counterId = getCounterStorageId();
            SharedPreference.putInt(getContext(), counterId, 0);
            return true;

        } else {

            return false;

        }

    }

    @Override
    public void resetAttemptsOnSuccess() {

        String counterId = getCounterStorageId();
        SharedPreference.putInt(getContext(), counterId, 0);

    }

    /**
     * Changes only the local field. The persisted counter stays unchanged.
     */
    public void setAttempts(int attempts) {
        this.attemptCount = attempts;
    }

    @Override
    public void setCompleteCaptureOnLock(boolean b) {
        this.completeCaptureOnLock = b;
    }
}

/*
 * Tracks failed client-side capture attempts and locks the authenticator once a limit is reached.
 * It keeps a per-authenticator counter in preferences under the key from getCounterStorageId,
 * advances a global Counter, and sets the lock through the default storage. A failure passes from
 * onAttemptFailed into FailedAttemptTask, which updates counters and the lock in the background.
 * It then reports the attempt on the main thread, calls back, and clears the stored counter on a
 * new thread if the authenticator is now locked. The listener-facing onAttemptFailed overload
 * turns that result into notifications, and reportLockStatus ends the capture when completeOnLock
 * is set.
 */
package app.capture.controller;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import app.sdk.auth.capture.res.R;
import com.qualevik.sdk.authenticator.Authenticator.Lock;
import com.qualevik.sdk.authenticator.Authenticator.Factor;
import daon.authenticator.Counter;
import app.capture.controller.AttemptFailedCallback.AttemptFailedResult;
import app.auth.ui.AuthPreferences;
import app.storage3.StorageHelper;

/**
 * Base class for capture controllers that support limited client attempts
 */
public abstract class AttemptLimitedCaptureController extends BaseCaptureController implements AttemptLimiter
{
    /**
     * In-memory copy of the stored failure count, set from incrementAndGetAttempts by the task and
     * zeroed by onCaptureComplete or by the post-lock reset thread.
     */
    private int attemptCount = 0;
    /**
     * When true, a detected lock ends the capture with error code 7 through reportLockStatus or
     * notifyListenerThatAuthenticatorIsLocked; the listener is still notified when false.
     */
    private boolean completeOnLock = true;

    /**
     * Add any extra parameters to the response bundle that are relevant to the locked state
     */
    protected void addFailedAttemptLockedParams(Bundle responseBundle, Lock lockState, int seconds)
    {
        responseBundle.putString("lockStatus", lockState.toString());
        // Only a temporary lock carries a duration; a permanent one is reported by status alone.
        if (Lock.TEMPORARY == lockState) {
            responseBundle.putInt("tempLockSeconds", seconds);
        }
    }

    /**
     * Add extra parameters to response bundle on failed attempt
     */
    protected void addFailedAttemptParams(Bundle responseBundle)
    {
        responseBundle.putInt("attempt", attemptCount);
        // With a maximum of 5 and attemptCount 2, this gives 3.
        responseBundle.putInt("attemptsRemaining", getMaxAttempts() - attemptCount);
        responseBundle.putInt("globalAttempt", Counter.getInstance().getValue());
        // Written as unlocked here; the task calls addFailedAttemptLockedParams afterwards, which
        // overwrites this key once the threshold is reached.
        responseBundle.putString("lockStatus", Lock.UNLOCKED.toString());
    }

    protected int getAttempts()
    {
        return attemptCount;
    }

    @Override
    public int getCurrentAttempt()
    {
        // The stored value counts failures so far, so adding one numbers the next attempt, e.g. 2
        // stored failures gives attempt 3.
        return AuthPreferences.instance().getInt(getContext(), getCounterStorageId()) + 1;
    }

    @Override
    public LockInfo getLockInfo()
    {
        // Starts as PERMANENT so that a failed storage read reports the authenticator as
        // permanently locked.
        Lock lockState = Lock.PERMANENT;
        try {
            lockState = StorageHelper.getDefaultStorage(getContext()).getLockStatus(getAuthenticatorId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both stay -1 unless the lock is temporary and the matching read succeeds.
        int seconds = -1;
        long until = -1;
        if (Lock.TEMPORARY == lockState) {
            try {
                seconds = StorageHelper.getDefaultStorage(getContext()).getTempLockTime(getAuthenticatorId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                until = StorageHelper.getDefaultStorage(getContext()).isLockUntil(getAuthenticatorId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LockInfo lockInfo = new LockInfo(lockState, seconds, until);
        return lockInfo;
    }

    @Override
    public int getMaxAttempts()
    {
        // lock.max.attempts takes precedence over maxAttempts, and either falls back to 5, so with
        // neither present the limit is 5.
        if (isExtensionPresent("lock.max.attempts")) {
            Log.d("DAON", "getMaxAttempts LOCK_MAX_ATTEMPTS present :" + getIntegerExtension("lock.max.attempts", 5));
            return getIntegerExtension("lock.max.attempts", 5);
        } else {
            Log.d("DAON", "getMaxAttempts MAX_ATTEMPTS or DEFAULT 5 :" + getIntegerExtension("maxAttempts", 5));
            return getIntegerExtension("maxAttempts", 5);
        }
    }

    /**
     * Increment the stored attempt count kept under the key from getCounterStorageId() and return it
     */
    protected int incrementAndGetAttempts()
    {
        int count = 0;

        String counterStorageId = getCounterStorageId();

        // Reads, adds one and writes back, so the returned value includes this failure, e.g. 2
        // stored becomes 3.
        count = AuthPreferences.instance().getInt(getContext(), counterStorageId);
        count++;
        AuthPreferences.instance().putInt(getContext(), counterStorageId, count);

        return count;
    }

    @Override
    public boolean isCompleteCaptureOnLock()
    {
        return completeOnLock;
    }

    @Override
    public boolean isWarnAttempt()
    {
        // Uses the in-memory count, not the stored counter read by getCurrentAttempt.
        return isWarnAttempt(attemptCount);
    }

    /**
     * Notify the listener that the user attempt has failed
     */
    protected void notifyListenerOfFailedAttempt(PasscodeError error, Bundle responseBundle, LockInfo lockInfo,
                                                 CaptureCallback callback)
    {
        // If we have a valid capture listener, notify it of the failed attempt before report of lock state.
        if (callback != null) {
            Log.d("DAON", "ctrlr notifyListenerOfFailedAttempt");
            AuthResult result = new AuthResult("ClientValidationError", error);
            result.setLockInfo(lockInfo);
            // getCurrentAttempt minus one is the stored failure count, e.g. maximum 5 with 2
            // stored gives 3 retries remaining.
            result.getInfo().putInt("RetriesRemaining", getMaxAttempts() - (getCurrentAttempt() - 1));
            result.getInfo().putBoolean("isWarnAttempt", isWarnAttempt());
            // Added last, so any responseBundle entry with the same key replaces RetriesRemaining
            // or isWarnAttempt.
            result.getInfo().putAll(responseBundle);
            callback.onCaptureComplete(result);
        }

        // Runs even without a callback, so a locked authenticator still ends the capture when
        // completeOnLock is set.
        reportLockStatus(lockInfo);
    }

    /**
     * Notify the listener that the capture is terminate, avoid notifying for successful termination
     */
    protected void notifyListenerOfTerminateFailure(CaptureCallback callback)
    {
        Log.d("DAON", "notifyListenerOfTerminateFailure 1 :" +callback);
        if (callback != null) {
            Log.d("DAON", "notifyListenerOfTerminateFailure 2");
            AuthResult result = new AuthResult("TerminateFailure");
            callback.onCaptureComplete(result);
        } else {
            Log.d("DAON", "notifyListenerOfTerminateFailure null");
        }
    }

    protected void notifyListenerThatAuthenticatorIsLocked(LockInfo lockInfo, CaptureCallback callback)
    {
        // Uses the same error code 7 as the lock errors in reportLockStatus.
        PasscodeError errorResponse = new PasscodeError(7, getContext()
                .getString(R.string.authenticator_locked));
        if (callback != null) {
            AuthResult result = new AuthResult("ClientValidationError", errorResponse);
            result.setLockInfo(lockInfo);
            callback.onCaptureComplete(result);
        }
        // The listener is told first; the capture is completed with the error afterwards.
        if (completeOnLock) {
            completeCaptureWithError(errorResponse);
        }
    }

    @Override
    public void onAttemptFailed(Bundle responseBundle, AttemptFailedCallback callback)
    {
        Log.d("DAON", "ctrlr onAttemptFailed public call");
        checkIfStarted();
        // The storage work runs in an AsyncTask, and the callback receives the result from
        // onPostExecute.
        new FailedAttemptTask(responseBundle, callback).execute();
    }

    @Override
    protected void onCaptureComplete() throws Exception
    {
        // clear any in-flight capture data
        clearCaptureData();

        // reset the attempt count and the stored lock
        attemptCount = 0;
        // Runs after the count is zeroed; a storage failure here propagates out of
        // onCaptureComplete.
        StorageHelper.getDefaultStorage(getContext()).resetLock(getAuthenticatorId());
    }

    /**
     * Optional override to perform some pre-completion actions without throwing an exception.
     */
    @Override
    protected boolean preCompleteCapture(CaptureCallback captureCompleteListener)
    {
        // update enrol counter on store
        if (isRegistration()) {
            try {
                // A failure is only logged, and the method still returns true, so completion goes
                // ahead.
                StorageHelper.getDefaultStorage(getContext()).updateEnrollCount(getAuthenticatorId());
            } catch (Exception e) {
                Log.e("DAON",
                      "Failed to update enrol count. Authenticator ID: " + getAuthenticatorId(), e);
            }
        }

        return true;
    }

    /**
     * Resets the failed counter to zero if the authenticator is in temporary or permanent lock state
     */
    protected boolean resetAttempts()
    {
        // Defaults to PERMANENT, so a failed read is treated as locked and the counter is cleared.
        Lock lockState = Lock.PERMANENT;
        // get authenticator lock state
        try {
            lockState = StorageHelper.getDefaultStorage(getContext()).getLockStatus(getAuthenticatorId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If authenticator is not locked, keep the failed attempts counter
        if (lockState != Lock.TEMPORARY && lockState != Lock.PERMANENT) {
            return false;
        } else {
            AuthPreferences.instance().putInt(getContext(), getCounterStorageId(), 0);
            return true;
        }
    }

    /**
     * Reset the current number of attempts to 0 on successful authentication.
     */
    @Override
    protected void resetAttemptsOnSuccess()
    {
        // Clears only the stored counter; the in-memory attemptCount is zeroed in
        // onCaptureComplete.
        AuthPreferences.instance().putInt(getContext(), getCounterStorageId(), 0);
    }

    protected void setAttempts(int attemptCount)
    {
        this.attemptCount = attemptCount;
    }

    @Override
    public void setCompleteCaptureOnLock(boolean completeOnLock)
    {
        this.completeOnLock = completeOnLock;
    }

    protected boolean isWarnAttempt(int currentAtteampt) {
        // True only on exactly the third attempt and only when more than 3 are allowed, e.g.
        // maximum 5 at attempt 3 warns, maximum 3 never does.
        return getMaxAttempts() > 3 && currentAtteampt == 3;
    }

    /**
     * Complete the capture with a lock error if the authenticator is locked
     */
    private void reportLockStatus(LockInfo lockInfo)
    {
        // Nothing happens when unlocked or when completeOnLock is false, and any state other than
        // TEMPORARY or PERMANENT also falls through.
        if (lockInfo.getState() != Lock.UNLOCKED && completeOnLock) {
            if (lockInfo.getState() == Lock.TEMPORARY) {
                // The temporary message is formatted with the remaining lock seconds.
                completeCaptureWithError(new PasscodeError(7,
                                                           getContext().getString(R.string.authenticator_locked_temp, lockInfo.getSeconds())));
            } else if (lockInfo.getState() == Lock.PERMANENT){
                completeCaptureWithError(new PasscodeError(7,
                                                           getContext().getString(R.string.authenticator_locked)));
            }
        }
    }

    /**
     * Preference key for the stored failure counter, chosen by each subclass and shared by every
     * read and write of that counter here.
     */
    protected abstract String getCounterStorageId();

    @Override
    protected boolean isNotifyListenerOfClientCaptureComplete()
    {
        return true;
    }

    protected void onAttemptFailed(Bundle responseBundle, PasscodeError error, CaptureCallback listener)
    {
        Log.d("DAON", "ctrlr onAttemptFailed inner call");
        onAttemptFailed(responseBundle, new AttemptFailedCallback()
        {
            @Override
            public void onAttemptFailedComplete(AttemptFailedResult result)
            {
                // On a task failure the lock info is null, so the capture ends with the exception
                // and the lock branch is skipped.
                if (result.getException() != null) {
                    throwCaptureCompleteException(result.getException(), getContext().getString(R.string.on_attempt_failed), listener);
                } else {
                    // For fingerprint capture, any lock cancels the capture before the listener
                    // hears of the failed attempt.
                    if (result.getLockInfo().getState() != Lock.UNLOCKED && getFactor() == Factor.FINGERPRINT) {
                        Log.d("DAON", "onAttemptFailedComplete cancelCapture");

                        cancelCapture();

                    }
                    notifyListenerOfFailedAttempt(error, responseBundle, result.getLockInfo(), listener);
                }
            }
        });
    }

    /**
     * Asynchronous task that records a failed attempt and updates the lock state when the maximum number of
     * attempts is reached
     */
    protected class FailedAttemptTask extends AsyncTask<Void, Integer, AttemptFailedResult>
    {
        private final AttemptFailedCallback callback;

        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask runs these in that order.
         */
        private Bundle responseBundle;

        private final Bundle requestExtras;

        public FailedAttemptTask(Bundle requestExtras, AttemptFailedCallback callback)
        {
            this.callback = callback;
            this.requestExtras = requestExtras;
        }

        @Override
        protected AttemptFailedResult doInBackground(Void... params)
        {
            try {
                // The initial PERMANENT state never survives a normal run: either updateLock's
                // result or UNLOCKED replaces it.
                LockInfo lockInfo = new LockInfo(Lock.PERMANENT);

                // increment global counter
                Counter.getInstance().increment();

                // increment and get current fail count
                attemptCount = incrementAndGetAttempts();
                getResponseExtensions().putInt("info.attempts", attemptCount);

                // create the error bundle
                responseBundle = new Bundle();
                if (requestExtras != null) {
                    // Request extras go in first, so the failure parameters added next replace any
                    // keys they share.
                    responseBundle.putAll(requestExtras);
                }
                addFailedAttemptParams(responseBundle);
                Lock lockState = Lock.UNLOCKED;
                Log.d("RETRIES", "onAttemptFailed attempts :" + attemptCount + " maxAttempts:"+ getMaxAttempts());
                // update lock on max attempts thresholds
                if (attemptCount >= getMaxAttempts()) {
                    lockState = StorageHelper.getDefaultStorage(getContext()).updateLock(
                            getAuthenticatorId());
                    lockInfo.setState(lockState);
                    int seconds = -1;
                    if (Lock.TEMPORARY == lockState) {
                        seconds = StorageHelper.getDefaultStorage(getContext())
                                               .getTempLockTime(getAuthenticatorId());
                        lockInfo.setSeconds(seconds);
                        lockInfo.setIsLockedUntil(StorageHelper.getDefaultStorage(getContext()).isLockUntil(
                                getAuthenticatorId()));
                    }

                    // The TEMPORARY and PERMANENT lock states should be treated as locked
                    addFailedAttemptLockedParams(responseBundle, lockState, seconds);
                    boolean isLocked = Lock.TEMPORARY == lockState
                                       || Lock.PERMANENT == lockState;
                    // info.locked is written only once the threshold is reached; below it the key
                    // is left untouched.
                    getResponseExtensions().putBoolean("info.locked", isLocked);
                } else {
                    lockInfo.setState(Lock.UNLOCKED);
                }
               return new AttemptFailedResult(lockInfo, null);

            } catch (Exception e) {
                // Any failure yields a result with a null lock info and a wrapped exception, which
                // the callers check first.
                return new AttemptFailedResult(null, new RuntimeException("Failed to update lock status", e));
            }
        }

        @Override
        protected void onPostExecute(AttemptFailedResult result)
        {
            // Is there a listener for the asynchronous work ?
            // Do not write to state if there was an exception asynchronously
            if (result.getException() == null) {
                // Sent only when the task succeeded, since responseBundle is fully built only
                // then.
                notifyVerificationAttemptFailed(responseBundle);
            }
            if (callback != null) {
                callback.onAttemptFailedComplete(result);
            }

            // clear the attempt counter once the authenticator is locked
            if (result.getException() == null) {
                // resetAttempts reads storage and writes preferences, so it runs on a new thread;
                // it starts after the callback, which therefore sees the counts before any reset.
                new Thread(new Runnable() {

                    @Override
                    public void run()
                    {
                        // clear counter if the authenticator is in a locked state
                        if (resetAttempts()) {
                            attemptCount = 0;
                        }
                    }
                }).start();
            }
        }
    }
}

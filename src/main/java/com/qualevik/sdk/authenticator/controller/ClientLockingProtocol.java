package com.qualevik.sdk.authenticator.controller;

import android.os.Bundle;

import com.qualevik.sdk.authenticator.Authenticator;
import app.capture.controller.AttemptFailedCallback;

/**
 * Specifies methods that may be used to determine the locked state of an Authenticator after an
 * attempt has failed.
 *
 * When the Authenticator reaches the maximum unsuccessful authentication attempts, as specified
 * by the 'lock.max.attempts' extension, the locking procedure will be instigated.
 */

public interface ClientLockingProtocol {

    /**
     * Lock state plus temporary-lock details. -1 in seconds or isLockedUntil means no value was
     * set. The shown controller sets them only for TEMPORARY.
     */
    public static class LockInfo{

        public Authenticator.Lock state;
        public int seconds = -1;
        public long isLockedUntil = -1;

        /**
         * Leaves state null, so getState returns null until setState is called.
         */
        public LockInfo() {}

        /**
         * seconds and isLockedUntil stay -1.
         */
        public LockInfo(Authenticator.Lock state) {
            this.state = state;
        }

        /**
         * Used by getLockInfo. Pass -1 for values that do not apply.
         */
        public LockInfo(Authenticator.Lock state, int seconds, long isLockedUntil) {
            this.state = state;
            this.seconds = seconds;
            this.isLockedUntil = isLockedUntil;
        }

        public long getIsLockedUntil() {
            return isLockedUntil;
        }

        public int getSeconds() {
            return seconds;
        }

        public Authenticator.Lock getState() {
            return state;
        }

        public void setIsLockedUntil(long isLockedUntil) {
            this.isLockedUntil = isLockedUntil;
        }

        public void setSeconds(int seconds) {
            this.seconds = seconds;
        }

        public void setState(Authenticator.Lock state) {
            this.state = state;
        }

    }

    /**
     * Provides the number of the current attempt.
     *
     * Abstract method requiring implementation in subclass.
     *
     * @return Current attempt number.
     */
    int getCurrentAttempt();

    /**
     * Returns information about the lock status of the authenticator.
     *
     * @return Information about the locking status of an authenticator.
     */
    LockInfo getLockInfo();

    /**
     * Indicates the maximum number of authentication attempts that are available to the user.
     *
     * @return Maximum number of unsuccessful authentication attempts permitted.
     */
    int getMaxAttempts();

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
    boolean isCompleteCaptureOnLock();

    /**
     * The current attempts is a warning attempt.
     *
     * @return Whether current number of attempts is within the warning range.
     */
    boolean isWarnAttempt();

    /**
     * This method must be called from subclasses when an authentication attempt fails.
     *
     * This method asynchronously performs the processing of an unsuccessful authentication attempt.
     *
     * The processing is complete when the complete method on the callback is invoked.
     *
     * @param listener Listener to be notified when the attempt failed processing is complete.
     */
    void onAttemptFailed(Bundle failData, AttemptFailedCallback listener);

    /**
     * Sets whether capture should continue if an Authenticator becomes locked.
     *
     * By default the capture will complete if the Authenticator becomes locked. Authenticator
     * operations may continue to execute after an Authenticator becomes locked if this property
     * is set to false. This allows the result data that includes the error message and failed
     * attempt properties to be obtained and displayed to the user.
     *
     * @param b Whether the capture should complete when the Authenticator becomes locked.
     */
    void setCompleteCaptureOnLock(boolean b);

}

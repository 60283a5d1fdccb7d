package com.qualevik.sdk.authenticator.controller;

import android.os.Bundle;

import com.qualevik.sdk.authenticator.Authenticator;

/**
 * Class holding information returned on capture complete
 */
public class CaptureCompleteResult implements LockResult {

    /**
     * Values are plain strings, so compare them with equals.
     */
    public static interface Type {

        /** Client validation error */
        public static final String CLIENT_VALIDATION_ERROR = "ClientValidationError";

        /** Client Error */
        public static final String CLIENT_ERROR = "ClientError";

        /** Completion data returned from a server validation error */
        public static final String SERVER_VALIDATION_ERROR = "ServerValidationError";

        /** Terminate success */
        public static final String TERMINATE_SUCCESS = "TerminateSuccess";

        /** Terminate failure */
        public static final String TERMINATE_FAILURE = "TerminateFailure";

    }

    /**
     * These keys share the info Bundle with the failed-attempt fields. A fail-data key with the
     * same name overwrites them, because fail data is added afterwards.
     */
    public static interface InfoKey {

        /**
         * Key specific to client validation errors indicating the number of retries remaining before
         * authenticator locking takes place.
         */
        public static final String RETRIES_REMAINING = "RetriesRemaining";

        /**
         * Key specific to client validation errors providing information as to whether remaining
         * retries are within the warning range.
         */
        public static final String IS_WARN_ATTEMPT = "isWarnAttempt";

    }

    public final AuthenticatorError error;
    public final Exception exception;
    public final String type;
    /**
     * This stays null until setLockInfo is called. Only client validation errors set it in the
     * shown code.
     */
    public ClientLockingProtocol.LockInfo lockInfo;
    /**
     * Created per instance and never null. Callers add to it through getInfo.
     */
    public final Bundle info = new Bundle();

    /**
     * Creates a new instance of the completion result with the 'type' field.
     *
     * @param type The value representing a successful completion.
     */
    public CaptureCompleteResult(final String type) {
        // error and exception are both null.
        this(type, null, null);
    }

    /**
     * Creates a new instance of the completion result with the 'error' and 'type' field providing
     * information about the error that caused the registration to fail.
     *
     * @param type The value representing a failed completion.
     * @param error The error information that caused the registration to fail.
     */
    public CaptureCompleteResult(final String type, final AuthenticatorError error) {
        // exception is null.
        this(type, error, null);
    }

    /**
     * Creates a new instance of the completion result with the 'error', 'type' and 'exception'
     * fields.
     *
     * @param type The value representing the error that occurred.
     * @param error The error information that caused the registration to fail.
     * @param exception The Java exception that caused this error.
     */
    public CaptureCompleteResult(final String type, final AuthenticatorError error, Exception exception) {
        this.type = type;
        this.error = error;
        this.exception = exception;
    }

    /**
     * Returns the Authenticator error associated with this result.
     *
     * @return The 'error' field representing the failure
     * reason.
     */
    public AuthenticatorError getError() {
        return error;
    }

    /**
     * Returns the Java exception associated with this result.
     *
     * @return the Java exception associated with this result.
     */
    @Override
    public Exception getException() {
        return exception;
    }

    /**
     * Returns additional information about the operation result.
     *
     * 'isWarnAttempt' - Whether the number of retries attempt is within the warning range.
     * 'RetriesRemaining' - The number of retries allowed before locking starts to occur.
     * 'attempt' - The attempt number.
     * 'attemptsRemaining' - The number of remaining attempts the user has.
     * 'globalAttempt' - The global number of attempts the user has made on any authenticators.
     * 'lockStatus' - The status of the lock.
     *
     * @return Additional information about the operation result.
     */
    public Bundle getInfo() {
        return info;
    }

    /**
     * Returns lock information about the authenticator.
     *
     * @return Lock information about the authenticator.
     */
    @Override
    public ClientLockingProtocol.LockInfo getLockInfo() {
        return lockInfo;
    }

    /**
     * Returns the type associated with this result.
     *
     * Possible values include:
     *
     *    * CaptureCompleteResult.Type.CLIENT_VALIDATION_ERROR - returned on client validation error.
     *    * CaptureCompleteResult.Type.SERVER_VALIDATION_ERROR - returned on server validation error.
     *    * CaptureCompleteResult.Type.CLIENT_ERROR - returned on client error.
     *
     * @return The value representing the failure reason.
     */
    public String getType() {
        return type;
    }

    /**
     * Returns whether the authenticator is locked or not.
     */
    public boolean isAuthenticatorLocked() {

        // A null LockInfo counts as unlocked. Any state other than UNLOCKED, including TEMPORARY,
        // counts as locked.
        return lockInfo != null && lockInfo.getState() != Authenticator.Lock.UNLOCKED;

    }

    public void setLockInfo(ClientLockingProtocol.LockInfo lockInfo) {
        this.lockInfo = lockInfo;
    }

}

package app.capture.controller;

import app.capture.controller.AttemptLimiter.LockInfo;

/**
 * Provides access to extra information about a failed capture.
 */
public interface CaptureFailureInfo
{
    /**
     * Get lock status about locking of the authenticator and lock timer if provided.
     *
     * @return The lock information
     */
    public LockInfo getLockInfo();

    /**
     * Return any exceptions that may have been thrown before capture was complete
     *
     * @return The exception in case of an exception, null if not exception occurred
     */
    public Exception getException();
}

package app.capture.controller;

import android.os.Bundle;

import com.qualevik.sdk.authenticator.Authenticator;
/**
 * Implementation of <code>CaptureFailureInfo</code>, holding the error details
 * if an authentication attempt fails.
 *
 * Use <code>isAuthenticatorLocked</code> to return true if the authenticator is locked.
 */
public class AuthResult implements CaptureFailureInfo {

	public interface AuthErrorTypes {
		String CLIENT_ERROR = "ClientError";
		String CLIENT_VALIDATION_ERROR = "ClientValidationError";
		String SERVER_VALIDATION_ERROR = "ServerValidationError";
		String TERMINATE_FAILURE = "TerminateFailure";
		String TERMINATE_SUCCESS = "TerminateSuccess";
	}
	
	public interface AuthResultKeys {
		String IS_WARN_ATTEMPT = "isWarnAttempt";
		String RETRIES_REMAINING = "RetriesRemaining";
	}
	
	private final String type;
	private final PasscodeError error;
	private final Exception exception;
	/**
	 * Created once and returned as the same instance, so callers add entries in place; getInfo()
	 * never returns null.
	 */
	private final Bundle info = new Bundle();
	
	/**
	 * The only mutable field; it stays null until setLockInfo is called.
	 */
	private AttemptLimiter.LockInfo lockInfo;

	public AuthResult(String type) {
        this(type, null, null);
    }
	
	public AuthResult(String type, PasscodeError error) {
        this(type, error, null);
    }
	
	public AuthResult(String type, PasscodeError error, Exception exception) {
        this.type = type;
        this.error = error;
        this.exception = exception;
    }
	
	public PasscodeError getError() {
        return error;
    }

    @Override
    public Exception getException() {
	    return exception;
    }

	public Bundle getInfo() {
        return info;
    }

    @Override
    public AttemptLimiter.LockInfo getLockInfo() {
        return lockInfo;
    }

    public String getType() {
        return type;
    }

    /**
     * Return true if the authenticator is currently in locked state, or false otherwise
     * @return true if in locked state
     */
    public boolean isAuthenticatorLocked() {
        // Missing lock info counts as unlocked; any state other than UNLOCKED, not just one locked
        // state, counts as locked.
        return lockInfo != null && lockInfo.getState() != Authenticator.Lock.UNLOCKED;
    }

    public void setLockInfo(AttemptLimiter.LockInfo lockInfo) {
        this.lockInfo = lockInfo;
    }
}

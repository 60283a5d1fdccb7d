package auth;

import android.os.Bundle;

import java.security.Signature;

/**
 * A device's way of checking the user's biometric: it reports whether the hardware is there and
 * enrolled, and runs one check at a time, unlocking the given signature when it succeeds.
 */
public abstract class BaseAuthenticator {
	private volatile boolean active;

	public abstract boolean hasEnrolled() throws SecurityException;

	public abstract boolean isSupported() throws SecurityException;

	public abstract void start2(Signature signature, Bundle extraParams, AuthCallback callback) throws IllegalArgumentException;

	public abstract void cancel();

	/** True from start2 until the check ends. */
	public boolean isActive() {
		return active;
	}

	protected void setActive(boolean active) {
		this.active = active;
	}
}

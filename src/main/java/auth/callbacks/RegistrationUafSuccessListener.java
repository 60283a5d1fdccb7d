/*
 * Used when a registration response is replayed because the process was cancelled. After the UAF
 * client finishes, it calls cancelRegistration if cancellation is still flagged, and it ignores
 * expiry warnings.
 */
package auth.callbacks;

import callbacks.UafError;
import callbacks.ExpiryWarningListener;
import callbacks.NoOpUafListener;

class RegistrationUafSuccessListener extends NoOpUafListener {
	private final RegistrationCallback parent;

	RegistrationUafSuccessListener(RegistrationCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onNotifyUafResultComplete(UafError error) {
		if(parent.processor.isProcessCancelAtAuthentication())
			parent.processor.cancelRegistration();
	}

	@Override
	public void onExpiryWarning(ExpiryWarningListener.ExpiringAuthenticator[] expiringAuthenticators) {
		// no-op
	}
}

/*
 * Receives the UAF client's callbacks after a failed-attempt server response has been passed on.
 * Completion is only logged and expiry warnings are ignored, because SubmitFailedAttemptCallback
 * reports the outcome itself.
 */
package auth.callbacks;

import android.util.Log;

import callbacks.UafError;
import callbacks.ExpiryWarningListener;
import callbacks.NoOpUafListener;

class SubmitFailedAttemptUafListener extends NoOpUafListener {
	private final SubmitFailedAttemptCallback parent;

	SubmitFailedAttemptUafListener(SubmitFailedAttemptCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onNotifyUafResultComplete(UafError error) {
		Log.d("DAON", "submitFailedAttemptData onNotifyUafResultComplete");
	}

	@Override
	public void onExpiryWarning(ExpiryWarningListener.ExpiringAuthenticator[] expiringAuthenticators) {
		// no-op
	}
}

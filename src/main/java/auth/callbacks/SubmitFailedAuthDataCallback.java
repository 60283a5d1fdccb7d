/*
 * Handles the server's reply to failed-attempt data posted during registration. It raises the user
 * lock warning through the mode's registration listener when exactly one retry remains and no
 * warning was raised before. Server failures are not reported here.
 */
package auth.callbacks;

import android.util.Log;

class SubmitFailedAuthDataCallback implements ResponseCallback {

	private final AuthenticatorSelectionHandler parent;

	SubmitFailedAuthDataCallback(AuthenticatorSelectionHandler parent){
		this.parent = parent;
	}
	@Override
	public void onComplete(ServiceResponse sr) {
		if(parent.processor.isProcessCancelAtAuthentication()) {
			parent.processor.cancelRegistration();
			return;
		}
		if (sr.isSuccessful()) {
			Log.d("DAON", "submitFailedAttemptData :"+sr.getResponse());
			Log.d("DAON", "User retries :"+parent.processor.getRemainingRetries(sr.getResponse()));
			// Setting userLockWarningDone afterwards means a later reply that still shows one
			// retry will not warn again.
			if (parent.processor.getRemainingRetries(sr.getResponse()) == 1 && !parent.processor.userLockWarningDone){
				if (parent.processor.getMode() == AuthenticationProcessor.Mode.STANDARD)
					parent.processor.getStandardRegistrationListener().onUserLockWarning();
				else
					parent.processor.getAlternateRegistrationListener().onUserLockWarning();
				parent.processor.userLockWarningDone = true;
			}
		}
	}
}

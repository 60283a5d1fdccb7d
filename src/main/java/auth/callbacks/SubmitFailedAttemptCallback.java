/*
 * Handles the server's reply to a failed authentication attempt submitted for one authenticator.
 * On success it may raise the one-time user lock warning and passes the server response to the UAF
 * client. It then tells the OOTP listener or the mode's auth listener. On failure it forwards the
 * server's error code and message to the same choice of listener.
 */
package auth.callbacks;

import android.util.Log;

import fido.protocol.Authenticator;

class SubmitFailedAttemptCallback implements ResponseCallback {

	private final AuthenticationProcessor processor;
	private final Authenticator failedAuthenticator;

	SubmitFailedAttemptCallback(AuthenticationProcessor processor, Authenticator failedAuthenticator) {
		this.processor = processor;
		this.failedAuthenticator = failedAuthenticator;
	}

	@Override
	public void onComplete(ServiceResponse sr) {
		if(processor.isProcessCancelAtAuthentication()) {
			processor.cancelAuthentication();
			return;
		}
		// The warning fires only when the server reports exactly one retry left and
		// userLockWarningDone is still false. With 2 retries left nothing happens, and a later
		// reply that again shows 1 stays silent once the flag is set.
		if (sr.isSuccessful()) {
			//check retry count for locked warning
			if (processor.getRemainingRetries(sr.getResponse()) == 1 && !processor.userLockWarningDone)
				processor.notifyUserLockWarning();

			//Attach the UAF Response
			Log.d("DAON", "notifyUafResult from submitFailedAttemptData");
			processor.getUafClient().notifyUafResult(sr.getResponse(), sr.getResponseCode(),
					new SubmitFailedAttemptUafListener(this));

			// The OOTP auth type takes precedence over mode, and the listener is told right after
			// notifyUafResult is requested, without waiting for it to complete.
			if(processor.getAuthType() == AuthenticationProcessor.AuthType.OOTP)
				processor.getOtpListener().onSubmitFailedAttemptComplete(failedAuthenticator, sr.getResponse());
			else if(processor.getMode() == AuthenticationProcessor.Mode.STANDARD)
				processor.getStandardAuthListener().onSubmitFailedAttemptComplete(failedAuthenticator, sr.getResponse());
			else
				processor.getAlternateAuthListener().onSubmitFailedAttemptComplete(failedAuthenticator, sr.getResponse());
		} else {
			if(processor.getAuthType() == AuthenticationProcessor.AuthType.OOTP)
				processor.getOtpListener().onSubmitFailedAttemptFailed(sr.getErrorInfo().getCode(), sr.getErrorInfo().getMessage());
			else if(processor.getMode() == AuthenticationProcessor.Mode.STANDARD)
				processor.getStandardAuthListener().onSubmitFailedAttemptFailed(sr.getErrorInfo().getCode(), sr.getErrorInfo().getMessage());
			else
				processor.getAlternateAuthListener().onSubmitFailedAttemptFailed(sr.getErrorInfo().getCode(), sr.getErrorInfo().getMessage());
		}
	}
}

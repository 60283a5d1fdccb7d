/*
 * Finishes an authentication after the server accepted the submission and its response was passed
 * to the UAF client. It matches AuthenticateErrorResultListener for expiry warnings, OTP requests
 * and cancellation. The outcome is decided from both the UAF error and the server response code,
 * and it goes to the STANDARD or alternate auth listener.
 */
package auth.callbacks;

import callbacks.UafError;
import callbacks.ExpiryWarningListener;
import callbacks.NoOpUafListener;

class AuthenticateUafResultListener extends NoOpUafListener {
	private final AuthenticateTransactionCallback parent;
	private final ServiceResponse result;

	AuthenticateUafResultListener(AuthenticateTransactionCallback parent, ServiceResponse result) {
		this.parent = parent;
		this.result = result;
	}


	@Override
	public void onExpiryWarning(ExpiryWarningListener.ExpiringAuthenticator[] expiringAuthenticators) {
		if (!parent.processor.isProcessCancelAtAuthentication()) {
			if (parent.processor.getMode() == AuthenticationProcessor.Mode.STANDARD)
				parent.processor.getStandardAuthListener().onAuthExpiryWarning(expiringAuthenticators);
			else
				parent.processor.getAlternateAuthListener().onAuthExpiryWarning(expiringAuthenticators);
		}
	}

	@Override
	public void onConfirmationOTP(String adjunctChallenge) {
		if (!parent.processor.isProcessCancelAtAuthentication()) {
			if (parent.processor.getMode() == AuthenticationProcessor.Mode.STANDARD)
				parent.processor.getStandardAuthListener().onAuthConfirmationOTP(adjunctChallenge);
			else
				parent.processor.getAlternateAuthListener().onAuthConfirmationOTP(adjunctChallenge);
		}
	}

	@Override
	public void onNotifyUafResultComplete(UafError error) {
		// Cancellation wins even over a successful result, so a completed server exchange still
		// ends in cancelAuthentication.
		if(parent.processor.isProcessCancelAtAuthentication()) {
			parent.processor.cancelAuthentication();
			return;
		}
		// A non-null UAF error is reported as is. With no error, only response code 1200 completes
		// the authentication. Any other code, for example 1401, is reported as UafError(1401,
		// response message).
		if (error == null) {
			if (result.getResponseCode() == 1200) {
				if (parent.processor.getMode() == AuthenticationProcessor.Mode.STANDARD)
					parent.processor.getStandardAuthListener().onAuthenticationComplete();
				else
					parent.processor.getAlternateAuthListener().onAuthenticationComplete();
			} else {
				if (parent.processor.getMode() == AuthenticationProcessor.Mode.STANDARD)
					parent.processor.getStandardAuthListener().onAuthenticationFailed(
							new UafError(result.getResponseCode(), result.getResponseMessage()));
				else
					parent.processor.getAlternateAuthListener().onAuthenticationFailed(
							new UafError(result.getResponseCode(), result.getResponseMessage()));
			}
		} else {
			if (parent.processor.getMode() == AuthenticationProcessor.Mode.STANDARD)
				parent.processor.getStandardAuthListener().onAuthenticationFailed(error);
			else
				parent.processor.getAlternateAuthListener().onAuthenticationFailed(error);
		}
	}
}

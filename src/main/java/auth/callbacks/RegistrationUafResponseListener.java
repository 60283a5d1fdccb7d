/*
 * Completes a registration after the server accepted it and its response was handed to the UAF
 * client. The result goes by mode to the STANDARD or alternate registration listener. Expiry
 * warnings pass through without a cancellation check, while completion first checks for
 * cancellation and then decides between success and failure.
 */
package auth.callbacks;

import callbacks.UafError;
import callbacks.ExpiryWarningListener;
import callbacks.NoOpUafListener;

class RegistrationUafResponseListener extends NoOpUafListener {
	private final RegistrationCallback parent;
	private final ServiceResponse result;

	RegistrationUafResponseListener(RegistrationCallback parent, ServiceResponse result) {
		this.parent = parent;
		this.result = result;
	}

	@Override
	public void onExpiryWarning(ExpiryWarningListener.ExpiringAuthenticator[] expiringAuthenticators) {
		if (parent.processor.getMode() == AuthenticationProcessor.Mode.STANDARD)
			parent.processor.getStandardRegistrationListener().onExpiryWarning(expiringAuthenticators);
		else
			parent.processor.getAlternateRegistrationListener().onExpiryWarning(expiringAuthenticators);
	}

	@Override
	public void onNotifyUafResultComplete(UafError error) {

		if (parent.processor.isProcessCancelAtAuthentication()) {
			parent.processor.cancelRegistration();
			return;
		}

		// A UAF error takes precedence over the server code. With no error, only response code
		// 1200 completes the registration. Any other code, for example 1401, is reported as
		// UafError(1401, response message).
		if (error == null) {
			if (result.getResponseCode() == 1200) {
				if (parent.processor.getMode() == AuthenticationProcessor.Mode.STANDARD)
					parent.processor.getStandardRegistrationListener().onRegistrationComplete();
				else
					parent.processor.getAlternateRegistrationListener().onRegistrationComplete();
			} else {
				if (parent.processor.getMode() == AuthenticationProcessor.Mode.STANDARD)
					parent.processor.getStandardRegistrationListener().onRegistrationFailed(
							new UafError(result.getResponseCode(), result.getResponseMessage()));
				else
					parent.processor.getAlternateRegistrationListener().onRegistrationFailed(
							new UafError(result.getResponseCode(), result.getResponseMessage()));
			}
		} else {
			if (parent.processor.getMode() == AuthenticationProcessor.Mode.STANDARD)
				parent.processor.getStandardRegistrationListener().onRegistrationFailed(error);
			else
				parent.processor.getAlternateRegistrationListener().onRegistrationFailed(error);
		}
	}
}

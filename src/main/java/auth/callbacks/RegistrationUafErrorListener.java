/*
 * Completes a registration whose server submission failed, after the original response was
 * returned to the UAF client. Expiry warnings go to the STANDARD or alternate registration
 * listener without any cancellation check. On completion, a cancelled process is torn down;
 * otherwise the reported failure is rebuilt from the server's error info.
 */
package auth.callbacks;

import callbacks.UafError;
import callbacks.ExpiryWarningListener;
import callbacks.NoOpUafListener;

class RegistrationUafErrorListener extends NoOpUafListener {
	private final RegistrationCallback parent;
	private final ServiceResponse result;

	RegistrationUafErrorListener(RegistrationCallback parent, ServiceResponse result) {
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
		if(parent.processor.isProcessCancelAtAuthentication()) {
			parent.processor.cancelRegistration();
			return;
		}

		// The UAF error argument is not used; the listener receives the server's error code and
		// message.
		if (parent.processor.getMode() == AuthenticationProcessor.Mode.STANDARD)
			parent.processor.getStandardRegistrationListener().onRegistrationFailed(new UafError(result.getErrorInfo().getCode(), result.getErrorInfo().getMessage()));
		else
			parent.processor.getAlternateRegistrationListener().onRegistrationFailed(new UafError(result.getErrorInfo().getCode(), result.getErrorInfo().getMessage()));

	}
}

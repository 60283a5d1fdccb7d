/*
 * Receives the UAF client's callbacks after a failed server authentication response has been fed
 * back to it. It forwards them to the processor listener that matches the current mode, STANDARD
 * or alternate. The final failure carries the server's error code and message from the stored
 * ServiceResponse.
 */
package auth.callbacks;

import android.util.Log;

import callbacks.UafError;
import callbacks.ExpiryWarningListener;
import callbacks.NoOpUafListener;

class AuthenticateErrorResultListener extends NoOpUafListener {
	private final AuthenticateTransactionCallback parent;
	private final ServiceResponse result;

	AuthenticateErrorResultListener(AuthenticateTransactionCallback parent, ServiceResponse result) {
		this.parent = parent;
		this.result = result;
	}


	@Override
	public void onExpiryWarning(ExpiryWarningListener.ExpiringAuthenticator[] expiringAuthenticators) {
		// Expiry warnings and confirmation OTP requests are dropped silently once the process has
		// been cancelled at authentication.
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
		// On cancellation, cancelAuthentication runs instead of a failure report, so the mode
		// listener hears nothing.
		if(parent.processor.isProcessCancelAtAuthentication()) {
			Log.d("FSDK-761", "authenticateTransaction onNotifyUafResultComplete error processCancelAtAuthentication");
			parent.processor.cancelAuthentication();
			return;
		}
		// The error argument is not used here; the reported failure is rebuilt from the result's
		// error info, so the server's rejection code and message reach the listener.
		if (parent.processor.getMode() == AuthenticationProcessor.Mode.STANDARD)
			parent.processor.getStandardAuthListener().onAuthenticationFailed(new UafError(result.getErrorInfo().getCode(), result.getErrorInfo().getMessage()));
		else
			parent.processor.getAlternateAuthListener().onAuthenticationFailed(new UafError(result.getErrorInfo().getCode(), result.getErrorInfo().getMessage()));

	}
}

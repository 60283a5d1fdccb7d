/*
 * Runs a headless passcode authentication for one AAID, using a passcode string supplied at
 * construction. Once the authenticator collection is ready, it takes that authenticator's
 * controller as a PasscodeController and stores it on the processor. It then starts capture and
 * submits the passcode, and PasscodeCaptureListener reports server validation errors through this
 * class's callback. Other outcomes become AuthenticationResultListener calls as code and message
 * pairs, while transaction display and lock warnings go to the processor's user event listener.
 */
package auth.callbacks;

import app.capture.controller.PasscodeController;
import app.otp.error.OtpRetryException;
import callbacks.UafError;
import callbacks.AuthenticationUiCallback;
import fido.protocol.Authenticator;
import fido.protocol.TransactionContent;

class PasscodeAuthenticateListener extends HeadlessAuthenticationEventListenerAdapter {
	private final AuthenticationProcessor processor;
	private final String aaid;
	/**
	 * Package-visible so that PasscodeCaptureListener can report through the same listener.
	 */
	final AuthenticationResultListener callback;
	private final String data;

	PasscodeAuthenticateListener(AuthenticationProcessor processor, String aaid, AuthenticationResultListener callback, String data) {
		this.processor = processor;
		this.aaid = aaid;
		this.callback = callback;
		this.data = data;
	}

	@Override
	public void onReadyToAuthenticate(AuthenticatorCollection authenticators) {
		if(authenticators.containsAaid(aaid)){
			try{
				// Only the controller lookup and cast are guarded. A failure here, including a
				// controller that is not a PasscodeController, cancels the UI and returns before
				// capture starts.
				processor.setPasscodeController((PasscodeController) authenticators.getAuthenticatorWithAaid(aaid).getAuthenticator().getController());
			} catch(OtpRetryException retryException) {
				AuthenticationUiCallback ui = (AuthenticationUiCallback) processor.getCurrentFidoOperation();
				if(ui != null) { ui.cancelAuthenticationUI(); }
				callback.onAuthenticationFailed(retryException.getCode(), retryException.getMessage());
				return;
			} catch(Exception e){
				AuthenticationUiCallback ui = (AuthenticationUiCallback) processor.getCurrentFidoOperation();
				if(ui != null) { ui.cancelAuthenticationUI(); }
				callback.onAuthenticationFailed(UafError.AUTHENTICATOR_ACCESS_DENIED.getCode(), e.getMessage());
				return;
			}

			// Capture begins before the passcode is submitted, and exceptions from these two calls
			// are not caught here.
			processor.getPasscodeController().startCapture();
			// The passcode string is converted to a char array, so a null data value throws here.
			processor.getPasscodeController().authenticatePasscode(data.toCharArray(), new PasscodeCaptureListener(this));
		} else{
			AuthenticationUiCallback ui = (AuthenticationUiCallback) processor.getCurrentFidoOperation();
			if(ui != null) { ui.cancelAuthenticationUI(); }
			callback.onAuthenticationFailed(UafError.NO_SUITABLE_AUTHENTICATOR.getCode(), UafError.NO_SUITABLE_AUTHENTICATOR.getMessage());
		}
	}

	@Override
	public void onAuthenticationComplete() {
		callback.onAuthenticationComplete(null);
	}

	@Override
	public void onAuthenticationFailed(UafError achievement) {
		callback.onAuthenticationFailed(achievement.getCode(), achievement.getMessage());
	}

	@Override
	public void onSubmitFailedAttemptComplete(Authenticator atMetadata2, String serverResonse) {
		super.onSubmitFailedAttemptComplete(atMetadata2, serverResonse);
		// After the base class handles it, a submitted failed attempt is still reported as
		// VERIFICATION_ATTEMPT_FAILED.
		callback.onAuthenticationFailed(UafError.VERIFICATION_ATTEMPT_FAILED.getCode(), UafError.VERIFICATION_ATTEMPT_FAILED.getMessage());
	}

	@Override
	public void onSubmitFailedAttemptFailed(int achievement, String error) {
		super.onSubmitFailedAttemptFailed(achievement, error);
		callback.onAuthenticationFailed(achievement, error);
	}

	@Override
	public void onAuthDisplayTransaction(TransactionContent transactionContents) {
		processor.getUserEventListener().onDisplayTransaction(transactionContents);
	}

	@Override
	public void onUserLockWarning() {
		processor.getUserEventListener().onUserLockWarning();
	}
}

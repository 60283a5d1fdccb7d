/*
 * Drives a headless authentication for one fixed AAID and reports every outcome to an
 * AuthenticationResultListener as a code and message pair. When the authenticator collection is
 * ready, it checks that the AAID is present. It then fetches the matching controller from
 * ControllerAccessor, stores it on the shared AuthenticationProcessor and starts capture. A
 * failure during that step cancels any active authentication UI before it is reported. Later
 * completion, failure and failed-attempt events become the same listener calls, while transaction
 * display and lock warnings go to the processor's user event listener.
 */
package auth.callbacks;

import androidx.fragment.app.FragmentActivity;

import app.otp.error.OtpRetryException;
import callbacks.UafError;
import callbacks.AuthenticationUiCallback;
import fido.protocol.Authenticator;
import fido.protocol.TransactionContent;

class AaidAuthenticateListener extends HeadlessAuthenticationEventListenerAdapter {

	private final AuthenticationProcessor processor;
	private final String aaid;
	private final FragmentActivity activity;
	private final AuthenticationResultListener callback;

	AaidAuthenticateListener(AuthenticationProcessor processor, String aaid, FragmentActivity activity, AuthenticationResultListener callback) {
		this.processor = processor;
		this.aaid = aaid;
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void onReadyToAuthenticate(AuthenticatorCollection authenticators) {
		// Without the AAID in the collection, no capture starts and the caller gets
		// NO_SUITABLE_AUTHENTICATOR instead.
		if(authenticators.containsAaid(aaid)){
			try{
				// Only these two literal AAIDs start a capture; any other AAID found in the
				// collection matches neither branch, so nothing is captured and nothing is
				// reported from this method.
				if(aaid.equals("D409#0102")) {
					processor.setFingerprintController(ControllerAccessor.getFingerprintController(authenticators));
					processor.getFingerprintController().startCapture(activity, null);
				} else if(aaid.equals("D409#0602")) {
					processor.setSilentController(ControllerAccessor.getSilentController(authenticators));
					processor.getSilentController().startCapture();
					// The silent path starts and completes the capture back to back, with no user
					// step in between.
					processor.getSilentController().completeCapture();
				}
			} catch(OtpRetryException retryException) {
				// The current FIDO operation is treated as the UI callback; when it is null there
				// is no UI to dismiss, and only the failure is reported.
				AuthenticationUiCallback ui = (AuthenticationUiCallback) processor.getCurrentFidoOperation();
				if(ui != null) { ui.cancelAuthenticationUI(); }
				callback.onAuthenticationFailed(retryException.getCode(), retryException.getMessage());
			} catch(Exception e){
				AuthenticationUiCallback ui = (AuthenticationUiCallback) processor.getCurrentFidoOperation();
				if(ui != null) { ui.cancelAuthenticationUI(); }
				callback.onAuthenticationFailed(UafError.AUTHENTICATOR_ACCESS_DENIED.getCode(), e.getMessage());
			}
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
		// After the base class handles the submitted failed attempt, the caller still receives it
		// as a VERIFICATION_ATTEMPT_FAILED failure.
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

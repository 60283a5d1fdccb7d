/*
 * Reports a passcode capture whose result type is "ServerValidationError" as a failure through the
 * parent listener's callback, using the result's error code and message; all other capture results
 * are ignored here.
 */
package auth.callbacks;

import app.capture.controller.AuthResult;
import app.capture.controller.CaptureCallback;

class PasscodeCaptureListener implements CaptureCallback {
	private final PasscodeAuthenticateListener parent;

	PasscodeCaptureListener(PasscodeAuthenticateListener parent) {
		this.parent = parent;
	}

	@Override
	public void onCaptureComplete(AuthResult authResult) {
		if("ServerValidationError".equals(authResult.getType()))
			parent.callback.onAuthenticationFailed(authResult.getError().getCode(), authResult.getError().getMessage());
	}
}

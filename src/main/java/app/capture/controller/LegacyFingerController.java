/*
 * Deprecated finger-capture contract that extends a composite controller with cancel, stop,
 * initialization and failure reporting, plus access to a Signature.
 */
package app.capture.controller;

import java.security.Signature;

/**
 * Finger capture controller layer methods.
 * @deprecated
 */
@Deprecated
public interface LegacyFingerController extends CompositeController {

	void cancelCapture(boolean reactivate);
	
	void stopCapture();
	
	PasscodeError initialize();
	
	/**
	 * Reports a failed finger verification to the given callback.
	 */
	void notifyFingerVerificationAttemptFailed(AttemptFailedCallback limiter);

	void completeCaptureWithFingerVerificationError(PasscodeError error);

	void setLegacyMode(boolean isInLegacyMode);

	Signature getSignature();

	PasscodeError getCaptureFailedError();
}

package app.capture.controller;

/**
 * Capture Controller Interface declaring a set of capture methods.
 *
 */
public interface CaptureController extends AuthMode, AuthenticatorInfo {

	int getTerminationDelay();

	void setListener(CaptureListener listener);

	/**
	 * Start the capture process.
	 */
	void startCapture();

	/**
	 * Cancel the capture process.
	 */
	void cancelCapture();

	/**
	 * Complete the capture process.
	 */
	void completeCapture();

	/**
	 * Same as completeCapture(), with a callback for the result.
	 */
	void completeCapture(CaptureCallback callback);

	/**
	 * Complete the capture process with an error.
	 * 
	 * @param error error which to finish this capture with
	 */
	void completeCaptureWithError(PasscodeError error);

	/**
	 * isCritical is extra information that the single-argument form does not pass.
	 */
	void completeCaptureWithError(PasscodeError error, boolean isCritical);

	/**
	 * Attempt count that notifyFailedRegistrationAttempt and resetRegistrationAttempts act on.
	 */
	int getCurrentRegAttempt();

	void notifyFailedRegistrationAttempt();

	void resetRegistrationAttempts();

	void setTerminationDelay(int delay);

	void destroy();
}

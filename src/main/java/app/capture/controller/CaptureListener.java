package app.capture.controller;

import android.os.Bundle;

/**
 * Interface to allow Controller owner to be informed when Controller actions occurs.
 *
 */
public interface CaptureListener {

	/**
	 * Registration reports a single response string.
	 */
	void onRegisterComplete(CaptureController controller, String response, boolean success);

	/**
	 * Authentication reports an array of responses. success says whether it completed.
	 */
	void onAuthenticateComplete(CaptureController controller, String[] response, boolean success);

	// called when a verification attempt failed
	void onVerificationAttemptFailed(CaptureController controller, Bundle args);
	
	// called when the controller fails with an error
	void onFailed(CaptureController controller, int errorNumber, String errorMessage, boolean retryable);
	
	// called when the controller terminates
	void onTerminateComplete(CaptureController controller, boolean terminating);
	
	// called when the Controller has finished and destroyed
	void onDestroyed(CaptureController controller);
}

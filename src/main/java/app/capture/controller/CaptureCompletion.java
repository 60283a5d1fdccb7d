package app.capture.controller;

/**
 * Capture controller whose capture can be completed with a named authenticator.
 */
public interface CaptureCompletion extends CaptureController {
    /**
     * Completes current authenticator capture.
     *
     * @param captureAuthenticator authenticator to complete the capture with
     * @param callback capture callback, that will receive the result
     */
	void completeCapture(String captureAuthenticator, CaptureCallback callback);
}

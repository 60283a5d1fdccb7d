/*
 * Single-method callback that receives the AuthResult once a capture operation finishes.
 */
package app.capture.controller;

public interface CaptureCallback {
	void onCaptureComplete(AuthResult response);
}

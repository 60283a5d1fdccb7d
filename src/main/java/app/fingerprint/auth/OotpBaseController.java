/*
 * Completing a capture clears its captured data, and pre-completion always allows completion. The
 * listener is always notified of client completion, and nothing is reset on success.
 */
package app.fingerprint.auth;

import app.capture.controller.BaseCaptureController;
import app.capture.controller.CaptureCallback;

/**
 * Base implementation of the OTP controller.
 */
public class OotpBaseController extends BaseCaptureController {

    @Override
    protected void onCaptureComplete() throws Exception {
        clearCaptureData();
    }

    @Override
    protected boolean preCompleteCapture(CaptureCallback captureCompleteListener) {
        return true;
    }

    @Override
    protected boolean isNotifyListenerOfClientCaptureComplete() {
        return true;
    }

    @Override
    protected void resetAttemptsOnSuccess() {
    }
}

package app.fingerprint.auth;

import android.util.Log;

import app.capture.controller.AuthMode;
import app.capture.controller.CaptureCallback;
import app.capture.controller.CaptureCompletion;
import app.otp.core.OtpProvider;

/**
 * Controller that adds generated OTP data to the response extensions as the result of the
 * completeCapture() request.
 */
public class OotpController extends OotpBaseController implements CaptureCompletion {

    /**
     * Completes the capture without transaction data.
     */
    @Override
    public void completeCapture(CaptureCallback captureCompleteListener) {
        // Null data: outside enrolment the OTP is generated with no transaction data.
        completeCapture(null, captureCompleteListener);
    }

    @Override
    public void completeCapture(String data, CaptureCallback captureCompleteListener) {
        try {
            // Enrolment ignores transaction data and generates a plain OTP; every other mode
            // passes data, which may be null.
            if (getAuthenticationMode() == AuthMode.AuthenticationMode.ENROL) {
                if (data != null) {
                    Log.w("OOTPController", "completeCapture called with transactionData during enrolment. Ignoring transactionData.");
                }
                getResponseExtensions().putAll(new OtpProvider().generateOtp(getContext(), getAuthenticatorId(), getExtensions()));
            } else {
                getResponseExtensions().putAll(new OtpProvider().generateOtpForTransaction(getContext(), getAuthenticatorId(), getExtensions(), data));
            }
        } catch (Exception e) {
            throwCaptureCompleteException(e, e.getLocalizedMessage(), captureCompleteListener);
            return;
        }

        // Runs only when no exception was reported above.
        super.completeCapture(captureCompleteListener);
    }
}

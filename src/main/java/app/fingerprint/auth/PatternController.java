package app.fingerprint.auth;

import java.util.Arrays;

import daon.authenticator.R;
import app.srp.passcode.PasscodeDataEncoder;
import app.srp.passcode.Utf8PasscodeEncoder;
import app.capture.controller.AuthMode;
import app.capture.controller.CaptureCallback;
import app.capture.controller.PasscodeError;
import app.capture.controller.PatternCaptureController;
import app.capture.controller.ServerValidatedCaptureController;

/**
 * Pattern capture controller. A pattern is the sequence of touched points; it goes to the server
 * for validation as the digits of the points, in the same way as a passcode.
 */
public class PatternController extends ServerValidatedCaptureController
        implements PatternCaptureController {

    private final PasscodeDataEncoder dataProvider = new Utf8PasscodeEncoder();

    @Override
    public void authenticatePattern(int[] touchPoints, CaptureCallback callback) {
        if (getAuthenticationMode() != AuthMode.AuthenticationMode.VERIFY) {
            throw new IllegalStateException("The controller is not in verify mode");
        }
        setCaptureCompleteListener(callback);
        submit(touchPoints, false, callback);
    }

    @Override
    public PasscodeError validatePattern(int[] touchPoints) {
        int count = touchPoints == null ? 0 : touchPoints.length;
        if (count < getMinNumberOfTouchPoints() || count > getMaxNumberOfTouchPoints()) {
            return new PasscodeError(4, getContext().getString(R.string.passcode_server_validation_data_create_failed));
        }
        return null;
    }

    @Override
    public PasscodeError registerPattern(int[] touchPoints, CaptureCallback callback) {
        if (getAuthenticationMode() != AuthMode.AuthenticationMode.ENROL) {
            throw new IllegalStateException("The controller is not in enrol mode");
        }
        PasscodeError error = validatePattern(touchPoints);
        if (error != null) {
            return error;
        }
        submit(touchPoints, true, callback);
        return null;
    }

    private void submit(int[] touchPoints, boolean registration, CaptureCallback callback) {
        char[] pattern = new char[touchPoints.length];
        for (int i = 0; i < touchPoints.length; i++) {
            pattern[i] = Character.forDigit(touchPoints[i], Character.MAX_RADIX);
        }
        byte[] data = null;
        try {
            data = dataProvider.getPasscodeData(pattern, getExtensions(), registration);
            completeCaptureWithData(data, callback);
        } catch (Exception e) {
            if (data != null) {
                Arrays.fill(data, (byte) 0);
            }
            throwCaptureCompleteException(e, getContext().getString(R.string.passcode_server_validation_data_create_failed), callback);
        } finally {
            Arrays.fill(pattern, '\0');
        }
    }

    @Override
    public int getMaxNumberOfTouchPoints() {
        return getIntegerExtension("length.max", 9);
    }

    @Override
    public int getMinNumberOfTouchPoints() {
        return getIntegerExtension("length.min", 4);
    }
}

package app.fingerprint.auth;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;

import com.lambdaworks.crypto.SCrypt;

import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.Arrays;

import daon.authenticator.R;
import app.capture.controller.AttemptLimitedCaptureController;
import app.capture.controller.AuthMode;
import app.capture.controller.CaptureCallback;
import app.capture.controller.PasscodeError;
import app.srp.passcode.PasscodeValidator;
import app.srp.passcode.WeakPasscodeValidator;
import app.storage3.EnrolmentStorage;
import app.storage3.StorageHelper;

/**
 * Passcode capture controller of the standard passcode authenticator: the passcode is checked on
 * the device. Registration keeps a salted scrypt hash under "daon.passcode2" (64 salt bytes and a
 * 32-byte hash, Base64); a plain "daon.passcode" is still accepted. A wrong passcode counts as a
 * failed attempt and may lock the authenticator. Supplied passcode arrays are cleared once used.
 */
public class PasscodeController extends AttemptLimitedCaptureController
        implements app.capture.controller.PasscodeController {

    private LengthPolicy policy;
    private PasscodeValidator validator;

    @Override
    public void initialize(Context context, Bundle parameters) {
        super.initialize(context, parameters);
        policy = new LengthPolicy();
        policy.setExtensions(this);
        validator = new WeakPasscodeValidator(context, this);
    }

    @Override
    public void authenticatePasscode(char[] passcode, CaptureCallback callback) {
        try {
            if (getAuthenticationMode() != AuthMode.AuthenticationMode.VERIFY) {
                throw new IllegalStateException("The controller is not in verify mode");
            }
            setCaptureCompleteListener(callback);
            if (matchesStoredPasscode(passcode)) {
                completeCapture(callback);
            } else {
                onAttemptFailed(new Bundle(), new PasscodeError(2, getContext().getString(R.string.passcode_verify_failed)), callback);
            }
        } catch (IllegalStateException e) {
            throw e;
        } catch (Exception e) {
            throwCaptureCompleteException(e, getContext().getString(R.string.passcode_verify_failed), callback);
        } finally {
            Arrays.fill(passcode, '\0');
        }
    }

    @Override
    public PasscodeError registerPasscode(char[] passcode, CaptureCallback callback) {
        try {
            if (getAuthenticationMode() != AuthMode.AuthenticationMode.ENROL) {
                throw new IllegalStateException("The controller is not in enrol mode");
            }
            PasscodeError error = validatePasscode(passcode);
            if (error != null) {
                return error;
            }
            setCaptureCompleteListener(callback);
            try {
                storePasscode(passcode);
                completeCapture(callback);
            } catch (Exception e) {
                throwCaptureCompleteException(e, getContext().getString(R.string.passcode_enroll_failed), callback);
            }
        } finally {
            Arrays.fill(passcode, '\0');
        }
        return null;
    }

    @Override
    public PasscodeError validatePasscode(char[] passcode) {
        if (passcode == null || passcode.length == 0) {
            return new PasscodeError(3, getContext().getString(R.string.passcode_empty));
        }
        if (passcode.length < getMinLength()) {
            return new PasscodeError(4, getContext().getString(R.string.passcode_too_short));
        }
        if (passcode.length > getMaxLength()) {
            return new PasscodeError(5, getContext().getString(R.string.passcode_too_long));
        }
        return validator.validatePasscode(passcode);
    }

    @Override
    public PasscodeError verifyAndReenrolPasscode(char[] oldPasscode, char[] newPasscode, CaptureCallback callback) {
        try {
            if (getAuthenticationMode() != AuthMode.AuthenticationMode.VERIFY_AND_REENROL) {
                throw new IllegalStateException("The controller is not in verify and reenrol mode");
            }
            PasscodeError error = validatePasscode(newPasscode);
            if (error != null) {
                return error;
            }
            setCaptureCompleteListener(callback);
            try {
                if (matchesStoredPasscode(oldPasscode)) {
                    storePasscode(newPasscode);
                    completeCapture(callback);
                } else {
                    onAttemptFailed(new Bundle(), new PasscodeError(2, getContext().getString(R.string.passcode_verify_failed)), callback);
                }
            } catch (Exception e) {
                throwCaptureCompleteException(e, getContext().getString(R.string.passcode_enroll_failed), callback);
            }
        } finally {
            Arrays.fill(oldPasscode, '\0');
            Arrays.fill(newPasscode, '\0');
        }
        return null;
    }

    @Override
    public String getKeyboardType() {
        return policy.getType();
    }

    @Override
    public int getMaxLength() {
        return policy.getMaxLength();
    }

    @Override
    public int getMinLength() {
        return policy.getMinLength();
    }

    @Override
    protected String getCounterStorageId() {
        return "PREFS_DAON_PasscodeCounter";
    }

    private EnrolmentStorage storage() throws Exception {
        return StorageHelper.getEnrolmentStorage(getContext(), getAuthenticatorId());
    }

    private boolean matchesStoredPasscode(char[] candidate) throws Exception {
        String plain = storage().read("daon.passcode");
        if (plain != null && plain.equals(new String(candidate))) {
            return true;
        }
        String record = storage().read("daon.passcode2");
        if (record == null) {
            return false;
        }
        byte[] combined = Base64.decode(record, Base64.DEFAULT);
        byte[] salt = Arrays.copyOfRange(combined, 0, 64);
        byte[] hash = Arrays.copyOfRange(combined, 64, 96);
        return Arrays.equals(hash, SCrypt.scrypt(bytes(candidate), salt, 64, 4, 1, 32));
    }

    private void storePasscode(char[] passcode) throws Exception {
        byte[] combined = new byte[96];
        byte[] salt = new byte[64];
        new SecureRandom().nextBytes(salt);
        System.arraycopy(salt, 0, combined, 0, 64);
        System.arraycopy(SCrypt.scrypt(bytes(passcode), salt, 64, 4, 1, 32), 0, combined, 64, 32);
        storage().write("daon.passcode2", Base64.encodeToString(combined, Base64.DEFAULT));
    }

    private static byte[] bytes(char[] passcode) {
        return new String(passcode).getBytes(Charset.defaultCharset());
    }
}

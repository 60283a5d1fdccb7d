package app.fingerprint.auth;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Arrays;

import daon.authenticator.R;
import app.srp.passcode.PasscodeDataEncoder;
import app.srp.passcode.PasscodeValidator;
import app.srp.passcode.Utf8PasscodeEncoder;
import app.srp.passcode.WeakPasscodeValidator;
import app.capture.controller.AuthMode;
import app.capture.controller.CaptureCallback;
import app.capture.controller.PasscodeController;
import app.capture.controller.PasscodeError;
import app.capture.controller.ServerValidatedCaptureController;

/**
 * Passcode capture controller.
 * <p>
 * Controller does:
 * <ul>
 * <li> Authenticate supplied passcode.
 * <li> Register new passcode.
 * <li> Verify old passcode and register new passcode.
 * </ul>
 * Supplied passcode arrays are cleared once used.
 */
public class PasscodeControllerImpl extends ServerValidatedCaptureController
        implements PasscodeController {

    private PasscodeDataEncoder dataProvider;    
    private PasscodeValidator validator;    
    private LengthPolicy policy;
    
	/**
	 * Set dependency.
	 * @param policy
	 */
	protected void setPolicy(LengthPolicy policy) {
        this.policy = policy;
    }
	
    /**
     * The finally block zeroes the caller's passcode on every path, including the wrong-mode
     * exception, so callers must not reuse the array.
     */
    @Override
	public void authenticatePasscode(char[] passcode, CaptureCallback callback) {
        try {
            // Verify a "verify" is being requested.
            if (getAuthenticationMode() != AuthMode.AuthenticationMode.VERIFY) {
                throw new IllegalStateException("The controller is not in verify mode");
            }

            setCaptureCompleteListener(callback);

            // Create passcode data
            byte[] passcodeData = null;
            try {
                // Passes false here and for the old passcode in re-enrol; only passcodes being
                // registered pass true.
                passcodeData = getDataProvider().getPasscodeData(
                        passcode, getExtensions(), false);

                // Server validation.
                completeCaptureWithData(passcodeData, callback);
            } catch (Exception e) {
                // The derived bytes are wiped only on failure; on success the array is handed to
                // completeCaptureWithData and is not cleared here.
                if (passcodeData != null) {
                    Arrays.fill(passcodeData, (byte)0);
                }

                String errorMsg = getContext().
                        getString(R.string.passcode_server_validation_data_create_failed);

                // Creation errors go to the callback rather than being thrown to the caller.
                throwCaptureCompleteException(e, errorMsg, callback);
            }
        } finally {
            clearPasscode(passcode);
        }
	}
	
    /**
     * Returns the keyboard type defined by the passcode length policy.
     */
	@Override
	public String getKeyboardType() {
        // Before initialize() or setPolicy(), the policy is null and these getters throw.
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

	/**
	 * super.initialize must run first, because the policy, validator and encoder are built from
	 * this controller's extensions and context. This method replaces anything injected through the
	 * setters, so those must be called afterwards.
	 */
	@Override
	public void initialize(Context context, Bundle parameters) {
        super.initialize(context, parameters);

        // Create and initialize the length policy.
        policy = new LengthPolicy();
        policy.setExtensions(this);

        // Set the implementation of the passcode validator.
        validator = new WeakPasscodeValidator(context, this);

        // Create the passcode data provider.
        dataProvider = new Utf8PasscodeEncoder();
    }

	@Override
	public PasscodeError registerPasscode(char[] passcode, CaptureCallback callback) {
        try {
            // Ensure we are not in the middle of a verify and reenrol operation.
            if (getAuthenticationMode() != AuthMode.AuthenticationMode.ENROL) {
                throw new IllegalStateException("The controller is not in enrol mode");
            }

            // Validate according to policy.
            PasscodeError error = validator.validatePasscode(passcode);
            // A policy failure returns here without touching the callback; the finally block still
            // zeroes the passcode.
            if (error != null) {
                return error;
            }

            byte[] passcodeData = null;
            try {
                passcodeData = getDataProvider().getPasscodeData(
                        passcode, getExtensions(), true);

                // Server validation to validate the passcode data on the back end server.
                completeCaptureWithData(passcodeData, callback);
            } catch (Exception e) {
                if (passcodeData != null) {
                    Arrays.fill(passcodeData, (byte)0);
                }

                // If any errors creating passcode data, report them as a capture failure
                String errorMsg = getContext().
                        getString(R.string.passcode_server_validation_data_create_failed);

                throwCaptureCompleteException(e, errorMsg, callback);
            }
        } finally {
            clearPasscode(passcode);
        }
        // Null only means the passcode was accepted for capture; the server outcome arrives
        // through the callback.
        return null;
	}
    
	/**
	 * On a failed SRP check, status "1004" is written into the same bundle the caller receives,
	 * and false is returned.
	 */
	@Override
	protected boolean validateAdosSuccessResponse(Bundle info) {
        // Perform SRP mutual authentication against the server response.
        if (!getDataProvider().validateServerResponse(getExtensions(), info)) {
            Log.e("AUTH_SDK", "SRP passcode mutual authentication failed");
            info.putString("authStatusCode", "1004");
            return false;
        }

        return true;
    }


    /**
     * Unlike the other passcode methods, this one leaves the caller's array intact.
     */
    @Override
	public PasscodeError validatePasscode(final char[] passcode) {
        // Ensure we are not in the middle of a verify and reenrol operation.
        if (getAuthenticationMode() != AuthMode.AuthenticationMode.ENROL) {
            throw new IllegalStateException("The controller is not in enrol mode");
        }

        // Validate according to policy.
        PasscodeError error = validator.validatePasscode(passcode);

        return error;
    }

	@Override
	public PasscodeError verifyAndReenrolPasscode(final char[] oldPasscode,
			final char[] newPasscode, CaptureCallback callback) {
        try {
            if (getAuthenticationMode() != AuthMode.AuthenticationMode.VERIFY_AND_REENROL) {
                throw new IllegalStateException("The controller is not in verify and reenrol mode");
            }

            // Validate according to policy.
            PasscodeError error = validator.validatePasscode(newPasscode);
            if (error != null) {
                return error;
            }

            byte[] newData = null;
            byte[] oldData = null;
            try {
                // New data is derived before old data. If deriving the old data fails, the new
                // data already derived is wiped too.
                newData = getDataProvider().getPasscodeData(
                        newPasscode, getExtensions(), true);
                oldData = getDataProvider().getPasscodeData(
                        oldPasscode, getExtensions(), false);

                completeCaptureWithData(newData, oldData, callback);
            } catch (Exception e) {
                if (newData != null) {
                    Arrays.fill(newData, (byte)0);
                }

                if (oldData != null) {
                    Arrays.fill(oldData, (byte)0);
                }
                // If any errors creating passcode data, report them as a capture failure
                String errorMsg = getContext().
                        getString(R.string.passcode_server_validation_data_create_failed);

                throwCaptureCompleteException(e, errorMsg, callback);
            }
        } finally {
            // Both arrays are zeroed on every path, including a rejected new passcode.
            clearPasscode(oldPasscode);
            clearPasscode(newPasscode);
        }
        return null;
    }

    /**
     * Set dependency.
     * @param validator Validation implementation
     */
	protected void setValidator(PasscodeValidator validator) {
        this.validator = validator;
    }

    /**
     * Returns the data provider used by this controller.
     */
    protected PasscodeDataEncoder getDataProvider() {
        return dataProvider;
    }

    /**
     * Set dependency.
     * @param provider The data provider used by this controller
     */
    protected void setDataProvider(PasscodeDataEncoder provider) {
        this.dataProvider = provider;
    }

    /**
     * Clear passcode.
     * @param passcode Passcode
     */
    private void clearPasscode(char[] passcode) {
        // Clear the passcode from memory
        if (passcode != null) {
            Arrays.fill(passcode, '\0');
        }
    }
}

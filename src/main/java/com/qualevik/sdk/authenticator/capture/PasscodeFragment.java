package com.qualevik.sdk.authenticator.capture;

import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.qualevik.sdk.authenticator.Authenticator;
import com.qualevik.sdk.authenticator.R;
import app.storage3.StorageHelper;
import app.srp.passcode.CredentialEncoderFactory;
import app.srp.passcode.CredentialEncoder;
import app.auth.ui.AuthPreferences;
import com.lambdaworks.crypto.SCrypt;

import java.security.SecureRandom;
import java.util.Arrays;

/**
 * Passcode capture fragment.
 */
public abstract class PasscodeFragment extends CaptureFragment {

    /**
     * Passcode match result.
     */
    public enum MatchResult {
        /**
         * Passcode was processed by the server.
         */
        MATCH_ON_SERVER,
        /**
         * Passcode is empty.
         */
        EMPTY_PASSCODE,
        /**
         * Passcode did not match.
         */
        NO_MATCH,
        /**
         * Passcode matched.
         */
        MATCH,
        /**
         * Unexpected error occurred.
         */
        MATCH_FAILED
    }

    public Delay fragmentFinishDelay = Delay.DEFAULT;
    public CredentialEncoder passcodeProtocol;
    public IPasscodeRestrictionsManager restrictionsManager;

    /**
     * A null or empty passcode returns EMPTY_PASSCODE without counting a failure. ADOS sends SRP
     * data and leaves the result to the server. Other types compare against local storage.
     */
    private MatchResult matchPasscode(final String passcode) throws Exception {
        if (passcode == null || passcode.length() == 0) {
            return MatchResult.EMPTY_PASSCODE;
        } else {
	        if (this.getType() == Authenticator.Type.ADOS) {

	            reportAuthenticationInProgress();

		        // SRP protocol.
		        passcodeProtocol = CredentialEncoderFactory.create(getAuthenticatorId());
		        // false marks verification, while enrolment passes true. The protocol is kept in a
		        // field for validateAdosSuccessResponse.
		        byte[] hash = passcodeProtocol.encodeCredentials(passcode, getExtensions(), false);
		        completeCaptureAndRegisterKeys(hash, this.getAuthenticationCompleteMessageId(),
			        this.getAuthenticationFailedMessageId(), getFragmentFinishDelay());
		        return MatchResult.MATCH_ON_SERVER;
	        } else {
		        // Compare against stored passcode.
		        if (matchesStoredPasscode(passcode)) {
                    // Same key as getCounterStorageId. A match resets the failure count.
                    AuthPreferences.instance().remove(getContext(), "PREFS_DAON_PasscodeCounter");
			        completeCaptureAndRegisterKeys(this.getAuthenticationCompleteMessageId(),
				        this.getAuthenticationFailedMessageId(), getFragmentFinishDelay());
			        return MatchResult.MATCH;
		        } else {
			        Bundle bundle = new Bundle();
			        // The enum ordinal is sent, so NO_MATCH gives 2. Reordering the enum changes
			        // this value.
			        bundle.putInt("errorCode", MatchResult.NO_MATCH.ordinal());
			        incrementFailuresAndCheckForLock(bundle, getFragmentFinishDelay());
			        return MatchResult.NO_MATCH;
		        }
	        }
        }
    }

    /**
     * Not available for STANDARD. Data for the new passcode is passed before data for the existing
     * one.
     */
    private void reenrolPasscode(final String existingPasscode, final String newPasscode) throws Exception {

        if (this.getType() == Authenticator.Type.STANDARD) {
            throw new UnsupportedOperationException("Standard authenticator does not support verify and reenrol");
        }

        passcodeProtocol = CredentialEncoderFactory.create(getAuthenticatorId());
        byte[] hash1 = passcodeProtocol.encodeCredentials(existingPasscode, getExtensions(), false);
        byte[] hash2 = passcodeProtocol.encodeCredentials(newPasscode, getExtensions(), true);
        completeCaptureAndRegisterKeys(hash2, hash1, this.getRegistrationCompleteMessageId(), this.getRegistrationFailedMessageId(), getFragmentFinishDelay());
    }

    private void enrolPasscode(final String passcode) throws Exception {

        if (this.getType() == Authenticator.Type.STANDARD) {
            // STANDARD keeps a salted scrypt hash locally. Other types derive SRP data instead.
            storePasscode(passcode);
            completeRegistration(this.getRegistrationCompleteMessageId(),
                    this.getRegistrationFailedMessageId(), getFragmentFinishDelay());
        } else {
            passcodeProtocol = CredentialEncoderFactory.create(getAuthenticatorId());
            byte[] hash = passcodeProtocol.encodeCredentials(passcode, getExtensions(), true);
            completeCaptureAndRegisterKeys(hash, this.getRegistrationCompleteMessageId(), this.getRegistrationFailedMessageId(), getFragmentFinishDelay());
        }
    }

    /**
     * Accepts either a plain passcode under "daon.passcode" or a scrypt record under
     * "daon.passcode2". The plain one is checked first.
     */
    private boolean matchesStoredPasscode(final String candidate) throws Exception {

        byte[] salt = new byte[64];
        byte[] hash = new byte[32];

	    // See if there is a plain passcode stored.
	    String enrolledPasscode = StorageHelper.getEnrolmentStorage(getContext(), getAuthenticatorId()).read("daon.passcode");
	    if (enrolledPasscode != null && candidate.equals(enrolledPasscode)) {
		    return true;
	    }
	    // See if there is a salted scrypt hash of the passcode stored.
	    String enrolledPasscode2 = StorageHelper.getEnrolmentStorage(getContext(), getAuthenticatorId()).read("daon.passcode2");
	    if (enrolledPasscode2 != null) {
		    // The decoded record is a 64-byte salt followed by a 32-byte hash, 96 bytes in total.
		    // A shorter record makes arraycopy throw, which authenticatePasscode turns into
		    // MATCH_FAILED.
		    byte[] combined = Base64.decode(enrolledPasscode2, Base64.DEFAULT);
		    System.arraycopy(combined, 0, salt, 0, 64);
		    System.arraycopy(combined, 64, hash, 0, 32);
		    // These parameters (N=64, r=4, p=1, 32-byte output) and the byte conversion must match
		    // storePasscode exactly, or no stored passcode will ever match.
		    byte[] verificationHash = SCrypt.scrypt(candidate.getBytes(), salt, 64, 4, 1, 32);
		    return Arrays.equals(hash, verificationHash);
	    }
        return false;
    }

    private void storePasscode(final String passcode) throws Exception {

	    byte[] salt = new byte[64];
	    byte[] hash;
        // 96 = 64 salt bytes + 32 hash bytes, the layout matchesStoredPasscode expects.
        byte[] combined = new byte[96];

	    SecureRandom secRandom = new SecureRandom();
	    // A fresh random salt on every enrolment means the same passcode gives a different record
	    // each time.
	    secRandom.nextBytes(salt);
	    hash = SCrypt.scrypt(passcode.getBytes(), salt, 64, 4, 1, 32);
	    System.arraycopy(salt, 0, combined, 0, 64);
	    System.arraycopy(hash, 0, combined, 64, 32);
	    StorageHelper.getEnrolmentStorage(getContext(), getAuthenticatorId())
			    .write("daon.passcode2",
					    Base64.encodeToString(combined, Base64.DEFAULT));
    }

    /**
     * Match the supplied passcode.
     *
     * @param passcode Passcode.
     * @return Match result.
     */
    public MatchResult authenticatePasscode(final String passcode) {

        try {
            return matchPasscode(passcode);
        } catch (Exception e) {
            // Any exception reports a failure with code 2001 and returns MATCH_FAILED.
            this.reportCaptureFailed(e, this.getAuthenticationFailedMessageId());
            this.captureFailed(2001, e.getLocalizedMessage(), getFragmentFinishDelay());
            return MatchResult.MATCH_FAILED;
        }
    }

	/**
	 * Create view.
	 *
	 * @param inflater       Layout inflater.
	 * @param container      View group into which the view is to be created.
	 * @param savedInstance Saved instance.
	 * @return The newly created view.
	 */
	public abstract View createView(LayoutInflater inflater, @Nullable final ViewGroup container,
									   @Nullable final Bundle savedInstance);

	/**
	 * Get authentication complete message id.
	 *
	 * @return String message id.
	 */
	public int getAuthenticationCompleteMessageId() {
		return R.string.passcode_verify_complete;
	}

	/**
	 * Get authentication failed message id.
	 *
	 * @return String message id.
	 */
	public int getAuthenticationFailedMessageId() {
		return R.string.passcode_verify_failed;
	}

    @Override
    public String getCounterStorageId(){
        return "PREFS_DAON_PasscodeCounter";
    }

    @Override
    public Delay getFragmentFinishDelay() {
        return fragmentFinishDelay;
    }

    public IPasscodeRestrictionsManager getPasscodeRestrictionsManager() {
        return restrictionsManager;
    }

    /**
	 * Get registration complete message id.
	 *
	 * @return String message id.
	 */
	public int getRegistrationCompleteMessageId() {
		return R.string.passcode_enroll_complete;
	}

	/**
	 * Get registration failed message id.
	 *
	 * @return String message id.
	 */
	public int getRegistrationFailedMessageId() {
		return R.string.passcode_enroll_failed;
	}

	@Nullable
	@Override
	public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
							 @Nullable final Bundle savedInstance) {
		// Sets the restrictions manager before the subclass builds its view, so it is available
		// there.
		this.readExtensions();
		return createView(inflater, container, savedInstance);
	}

	/**
	 * Read the capture extensions.
	 */
	public void readExtensions() {
        setPasscodeRestrictionsManager(new PasscodeRestrictionsManager(this));
	}

    /**
     * Register passcode.
     *
     * @param passcode Passcode.
     * @return If True, passcode registered successfully. If False, there was a technical issue.
     * In this case the method returns with a failed event.
     */
    public boolean registerPasscode(final String passcode) {
        // Returns false only after reporting a failure with code 2002.
        try {
            this.reportRegistrationInProgress();
            enrolPasscode(passcode);
            return true;
        } catch (Exception e) {
            this.reportCaptureFailed(e, this.getRegistrationFailedMessageId());
            this.captureFailed(2002, e.getLocalizedMessage(), getFragmentFinishDelay());
            return false;
        }
    }

	/**
	 * A message indicating the passcode verification process is in progress.
	 */
	public void reportAuthenticationInProgress() {
		this.showMessage(R.string.passcode_verify, false);
	}

	/**
	 * A message indicating the passcode enrolment process is in progress.
	 */
	public void reportRegistrationInProgress() {
		this.showMessage(R.string.passcode_enroll, false);
	}

	public void setFragmentFinishDelay(final Delay delay) {
		this.fragmentFinishDelay = delay;
	}

    public void setPasscodeRestrictionsManager(final IPasscodeRestrictionsManager manager) {
        this.restrictionsManager = manager;
    }

	@Override
	public boolean validateAdosSuccessResponse(final Bundle response) {

        // Checked only when an SRP protocol was created in this fragment, so STANDARD always
        // passes. On a mismatch, "authStatusCode" is set to "1004".
        if (passcodeProtocol != null && !passcodeProtocol.validateServerResponse(getExtensions(), response)) {
            Log.e("DAON", "SRP passcode mutual authentication failed");
            response.putString("authStatusCode", "1004");
            return false;
        }
        return true;
    }

	/**
	 * Verify and re-enrol with a new Passcode.
	 *
	 * @param existingPasscode Existing Passcode.
	 * @param newPasscode New Passcode.
	 * @return Boolean, True if successful, False otherwise.
	 */
	public boolean verifyAndReenrolPasscode(final String existingPasscode, final String newPasscode) {
		// Failures are reported with code 2002, the same as a plain registration.
		try {
			this.reportRegistrationInProgress();
			reenrolPasscode(existingPasscode, newPasscode);
			return true;
		} catch (Exception e) {
			this.reportCaptureFailed(e, this.getRegistrationFailedMessageId());
			this.captureFailed(2002, e.getLocalizedMessage(), getFragmentFinishDelay());
			return false;
		}
	}
}

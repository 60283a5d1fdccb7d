/*
 * Enrolls a drawn pattern: a PatternCollect view gathers it in ENROLL mode, status results become
 * on-screen messages, and store saves a salted scrypt hash of the pattern in enrolment storage.
 * onCreateView creates the PatternCollect and its parameters from the extensions before createView
 * adds the view to the layout. That lets start launch capture with this object as both the result
 * receiver and the IPasscodeManager. After storing, registration is either completed or failed
 * with code 2002, and both outcomes use fragmentFinishDelay.
 */
package com.qualevik.sdk.authenticator.capture;

import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualevik.sdk.authenticator.R;
import app.storage3.StorageHelper;
import com.qualevik.sdk.authenticator.pattern.IPasscodeManager;
import com.qualevik.sdk.authenticator.pattern.PatternCollect;
import com.qualevik.sdk.authenticator.pattern.PatternParameters;
import com.lambdaworks.crypto.SCrypt;

import java.security.SecureRandom;

public class RegisterPatternFragment extends CaptureFragment implements PatternCollect.PatternCollectResultReceiver, IPasscodeManager {

	public PatternCollect patternCollect;
	public PatternParameters parameters;
	public Delay fragmentFinishDelay = Delay.DEFAULT;

	public void store(final String pattern)
	{
		try {
			storeHashedPattern(pattern);

			completeRegistration(R.string.pattern_enroll_complete, R.string.pattern_enroll_failed, getFragmentFinishDelay());

		} catch (Exception e) {
			showMessage(R.string.pattern_enroll_failed, false);
			captureFailed(2002, e.getLocalizedMessage(), getFragmentFinishDelay());
		}
	}

	private void storeHashedPattern(String pattern) throws Exception
	{
		final int saltLength = 64;
		final int n = 64;  // CPU/Memory cost, a power of 2, increase to increase the time taken
		final int r = 4;  // Increase to increase the memory cost.
		final int p = 1;  // Increase to increase the time taken.

		byte[] derivedKey;

		// Generate a random salt
		byte[] salt = new byte[saltLength];
		SecureRandom random = new SecureRandom();
		random.nextBytes(salt);

		// Generate a key to store the credentials.
		derivedKey = SCrypt.scrypt(pattern.getBytes(), salt, n, r, p, 32);

		// Store the credential
		byte[] bytes = new byte[96];
		// The record holds the salt in bytes 0 to 63 and the derived key in bytes 64 to 95,
		// filling the 96 bytes exactly (64 + 32).
		System.arraycopy(salt, 0, bytes, 0, 64);
		System.arraycopy(derivedKey, 0, bytes, 64, 32);

		// The 96 bytes encode to 128 Base64 characters, and the DEFAULT flag also inserts line
		// breaks into the stored string.
		String encoded = Base64.encodeToString(bytes, Base64.DEFAULT);
		StorageHelper.getEnrolmentStorage(getContext(), getAuthenticatorId()).write("daon.pattern2", encoded);
	}

	public boolean validate(final String passcode)
	{
		throw new RuntimeException("The pattern cannot be validated in the case of registration");
	}

	public PatternCollect.PatternCollectResultReceiver getReceiver()
	{
		return this;
	}

	@Override
	public void start()
	{
		patternCollect.startCapture(PatternCollect.Mode.ENROLL, getReceiver(), parameters, this);
	}

	@Override
	public void onPatternCollectResult(PatternCollect.PatternCollectResult result) {
		// Zero is only a placeholder; every case that falls through to showMessage assigns a
		// string resource first.
		int text = 0;

		// Results from any mode other than ENROLL produce no message.
		if (result.getMode() == PatternCollect.Mode.ENROLL) {
			switch (result.getStatus()) {
				case ENROLLED:
					text = R.string.pattern_enroll_complete;
					break;
				case FIRST_ENROLLMENT_COMPLETE:
					text = R.string.pattern_reentry;
					break;
				case INVALID_CONFIRMATION_ENROLLMENT:
					text = R.string.pattern_reenetry_invalid;
					break;
				case CANCELLED:
					text = R.string.pattern_enroll_user_cancelled;
					break;
				case INVALID_ENROLMENT_MIN_SIZE:
					// The configured limit is substituted into the message, e.g. a minimum of 4
					// touch points formats "4" into the string. These cases return early, so the
					// generic showMessage below is skipped.
					String msg = String.format(getResources().getString(R.string.pattern_enroll_less_than_min), new Integer(parameters.getMinNumberOfTouchPoints()).toString());
					showMessage(msg, false);
					return;
				case INVALID_ENROLMENT_MAX_SIZE:
					msg = String.format(getResources().getString(R.string.pattern_enroll_more_than_max), new Integer(parameters.getMaxNumberOfTouchPoints()).toString());
					showMessage(msg, false);
					return;
				case INVALID_ENROLMENT_WEAK_PATTERN:
					text = R.string.pattern_enroll_weak_pattern;
					break;
				case ERROR:
					text = R.string.pattern_enroll_failed;
					break;
				// Unlisted statuses return without showing anything.
				default:
					return;

			}

			showMessage(text, false);
		}
	}

	@Override
	public ViewGroup createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup returnView = (ViewGroup) inflater.inflate(R.layout.daon_register_pattern, container, false);

		ViewGroup layout = (ViewGroup) returnView.findViewById(R.id.layout);

		// If the inflated layout has no container with this id, the pattern view is never
		// attached.
		if (layout != null) {
			layout.addView(patternCollect);
		}

		return returnView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// Both patternCollect and parameters must exist before createView, which adds the view to
		// the layout, and before start, which passes them to startCapture.
		patternCollect = new PatternCollect(getContext(), null);
		Bundle extensions = getExtensions();
		parameters = new PatternParameters(extensions);

		ViewGroup returnView = createView(inflater, container, savedInstanceState);

		patternCollect.setParameters(parameters);
		patternCollect.setEnabled(true);

		return returnView;
	}

	public PatternCollect getPatternCollect() {
		return patternCollect;
	}

	public PatternParameters getParameters() {
		return parameters;
	}

	public Delay getFragmentFinishDelay() {
		return fragmentFinishDelay;
	}

	public void setFragmentFinishDelay(Delay fragmentFinishDelay) {
		this.fragmentFinishDelay = fragmentFinishDelay;
	}
}

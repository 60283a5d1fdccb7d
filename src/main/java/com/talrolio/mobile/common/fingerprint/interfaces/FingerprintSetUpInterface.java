package com.talrolio.mobile.common.fingerprint.interfaces;

import android.content.Context;

import com.talrolio.mobile.common.shared.net.NetworkRequestListener;

/**
 * What the fingerprint set-up flow asks of the screen that hosts it (the card and the bank
 * drawers). Each drawer implements the steps its own set-up takes; a step that a drawer's set-up
 * does not take does nothing there.
 */
public interface FingerprintSetUpInterface {

	/** Leaves the set-up for the privacy and terms page. */
	void openPrivacyTerms();

	// the card's set-up

	default void showEnableFingerprintDialog() {
	}

	/** Checks the passcode that the user entered against the stored one. */
	default void matchPasscode(final String passcode, final NetworkRequestListener listener) {
	}

	default void showHomeScreen() {
	}

	default void saveFingerprintPreference(final boolean isSelected, final String registrationId,
			final Context context) {
	}

	default void onFingerprintFlowFinished(final boolean flowAttempted) {
	}

	default void showLogin() {
	}

	// the bank's set-up

	default void startFingerprintSetup() {
	}

	default void requestPasscodeStatus(final String responseTag, final NetworkRequestListener listener) {
	}

	default void openFeedback() {
	}

	default void navigateHome() {
	}

	default void updateFingerprintStatus(final boolean fingerprintStatus, final String responseStatus,
			final Context context) {
	}

	default void onFingerprintResult(final boolean isSuccess) {
	}
}

package com.talrolio.mobile.common.fingerprint.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;

/**
 * Fingerprint sign-in's state on this device: whether the device can read fingerprints, whether
 * the server's kill switch has turned the feature off, and the set-up flow's flags.
 */
public class FingerPrintUtils {

	/** true while the fingerprint set-up flow is showing */
	public static boolean isSetupInProgress = false;

	/** true once the user has been asked whether to leave the set-up flow */
	public static boolean exitPromptShown = false;

	private static final String PREFS = "fingerprint_prefs";

	private static final String DISABLED_KEY = "fingerprint_disabled";

	private static final String ENABLED_KEY = "fingerprint_enabled";

	private final Context context;

	public FingerPrintUtils(final Context context) {
		this.context = context;
	}

	private static SharedPreferences prefs(final Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static FingerprintManager manager(final Context context) {
		return (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
	}

	/** @return true when the device has a fingerprint reader and the kill switch leaves it on */
	public static boolean isFingerprintSupported(final Context context) {
		final FingerprintManager manager = manager(context);
		return manager != null && manager.isHardwareDetected() && !prefs(context).getBoolean(DISABLED_KEY, false);
	}

	/** @return true when fingerprints are supported and the user has enrolled at least one */
	public static boolean isFingerPrintAvailable(final Context context) {
		return isFingerprintSupported(context) && manager(context).hasEnrolledFingerprints();
	}

	/** Ends the set-up flow's state, as after a fingerprint sign-in. */
	public static void resetFingerPrintState() {
		isSetupInProgress = false;
		exitPromptShown = false;
	}

	/** The server's kill switch: true turns fingerprint sign-in off on this device. */
	public void setFingerprintDisabled(final boolean disabled) {
		prefs(context).edit().putBoolean(DISABLED_KEY, disabled).apply();
	}

	/** Keeps whether the user turned fingerprint sign-in on (its set-up screen's switch). */
	public void setFingerprintEnabled(final boolean enabled) {
		prefs(context).edit().putBoolean(ENABLED_KEY, enabled).apply();
	}

	/** @return true when the user turned fingerprint sign-in on and the device supports it */
	public boolean isFingerprintEnabled() {
		return prefs(context).getBoolean(ENABLED_KEY, false) && isFingerprintSupported(context);
	}
}

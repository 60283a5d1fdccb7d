package lib.mobile.app.core.shared;

import android.app.Activity;

import androidx.biometric.BiometricManager;

import runtime.bootstrap.ActivityTracker;

/**
 * Whether the stored fingerprint passcodes are to go: the device in front can no longer sign in
 * with a fingerprint (none enrolled, or none to be had).
 */
public class FingerprintStatus {
    public static boolean shouldClear() {
        Activity activity = ActivityTracker.getResumedActivity();
        return activity != null && BiometricManager.from(activity).canAuthenticate() != BiometricManager.BIOMETRIC_SUCCESS;
    }
}

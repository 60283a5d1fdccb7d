/*
 * Answers device biometric questions for the FIDO module. The hardware checks read PackageManager
 * system features, canAuthenticate asks the AndroidX BiometricManager, and the Spass check creates
 * and initialises that SDK again on each call.
 */
package com.mellenix.mobile.core.fido;

import android.content.pm.PackageManager;
import android.util.Log;

import androidx.biometric.BiometricManager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.samsung.android.sdk.pass.Spass;

public class BiometricManagerHelper {
    private static final String TAG = BiometricManagerHelper.class.getSimpleName();
    private final ReactApplicationContext mContext;
    private final PackageManager mPackageManager;
    private final BiometricManager mBiometricManager;

    public BiometricManagerHelper(final ReactApplicationContext context) {
        mContext = context;
        mPackageManager = context.getPackageManager();
        mBiometricManager = BiometricManager.from(mContext);
    }

    public boolean hasFingerprintSupport() {
        return mPackageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT);
    }

    public boolean hasFaceSupport() {
        return mPackageManager.hasSystemFeature(PackageManager.FEATURE_FACE);
    }

    public boolean hasIrisSupport() {
        return mPackageManager.hasSystemFeature(PackageManager.FEATURE_IRIS);
    }

    /**
     * True when any one of fingerprint, face or iris is declared as a system feature; it says
     * nothing about whether anything is enrolled.
     */
    public boolean hasBiometricSupport() {
        return this.hasFingerprintSupport() || this.hasFaceSupport() || this.hasIrisSupport();
    }

    /**
     * Only BIOMETRIC_SUCCESS counts, so every other status, such as no hardware or nothing
     * enrolled, yields false.
     */
    public boolean canAuthenticate() {
        return mBiometricManager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS;
    }

    /**
     * Any exception from creating or initialising Spass, including on devices without it, is
     * logged as a warning and reported as false instead of reaching the caller.
     */
    public boolean hasSamsungPassSupport() {
        try {
            Spass spass = new Spass();

            spass.initialize(mContext);

            return spass.isFeatureEnabled(Spass.DEVICE_FINGERPRINT);
        } catch (Exception e) {
            Log.w(TAG, e.getMessage(), e);

            return false;
        }
    }
}

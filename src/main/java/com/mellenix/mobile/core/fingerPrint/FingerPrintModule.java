/*
 * Exposes biometric checks and stored biometric passcodes to React Native JavaScript as
 * promise-based methods. Device capability comes from the platform biometric helper first, with
 * the Samsung Pass SDK as a fallback on Samsung devices only. Passcodes live in shared preferences
 * under a type prefix plus a common suffix, and reads decrypt them, turning any failure into an
 * empty string. The chosen fingerprint API is kept in a static field that
 * isDeviceSupportFingerprint sets on success. The pending mPickerPromise is settled by
 * authenticationSuccess or authenticationFailed, and failure also wipes both stored passcodes.
 */
package com.mellenix.mobile.core.fingerPrint;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;

import com.mellenix.reactnativeplatform.DeviceUtils;
import app.network.CryptoUtils;
import lib.mobile.app.core.shared.AppLogger;
import core.mobile.app.base.util.PasscodeUtils;
import app.network.SharedPrefManager;
import com.mellenix.mobile.core.fido.BiometricManagerHelper;

public class FingerPrintModule extends ReactContextBaseJavaModule {


    public static final String TAG = FingerPrintModule.class.getSimpleName();

    public static final String FILENAME_PREFS_FINGERPRINT = "prefs_fingerprint";
    public static final String FINGERPRINT_ENABLE_STATUS_KEY = "is_fp_enable_status";
    public static final String EMPTY_MSG = "";
    /**
     * Suffix appended to a type prefix to form each preference key, e.g. BANK plus
     * fingerprint_pass gives BANKfingerprint_pass.
     */
    public static final String FINGERPRINT_PASS_KEY = "fingerprint_pass";
    public static final String CARD_FINGERPRINT_KEY = "CARD";
    public static final String BANK_FINGERPRINT_KEY = "BANK";
    /**
     * SSO has no entry of its own; lookups for it read the CARD entry.
     */
    public static final String SSO_FINGERPRINT_KEY = "SSO";
    public final static String MANUFACTURER_SAMSUNG = "samsung";
    public PasscodeUtils passcodeUtils;
    public Promise mPickerPromise;
    public BiometricManagerHelper mBiometricManagerHelper;
    public ReactApplicationContext mContext;
    public SharedPrefManager sharedPrefInstance;
    /**
     * Static, so an API choice made by one module instance is visible to every instance and to
     * static callers; it stays null until isDeviceSupportFingerprint succeeds.
     */
    public static FingerPrintApiType mAvailableFingerPrintApiType;

    /**
     * Static wipe usable without a module instance; errors are logged, not thrown, and unlike
     * removeFingerprintPasscode no backup is taken first.
     */
    public static void clearCardBankFingerPrintData(Context context) {
        try {
            SharedPrefManager sharedPrefInstance = SharedPrefManager.getInstance(context);
            sharedPrefInstance.remove(BANK_FINGERPRINT_KEY + FINGERPRINT_PASS_KEY);
            sharedPrefInstance.remove(CARD_FINGERPRINT_KEY + FINGERPRINT_PASS_KEY);
        } catch (Exception e) {
            AppLogger.error(TAG, e.getMessage());
        }
    }

    public static FingerPrintApiType getAvailableFingerPrintApiType() {
        return mAvailableFingerPrintApiType;
    }

    public static void setAvailableFingerPrintApiType(FingerPrintApiType fingerPrintApi) {
        mAvailableFingerPrintApiType = fingerPrintApi;
    }


    /**
     * Builds the passcode, preference and biometric helpers once from the React context; every
     * instance method relies on them being set.
     */
    public FingerPrintModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
        passcodeUtils = new PasscodeUtils(reactContext);
        sharedPrefInstance = SharedPrefManager.getInstance(reactContext);
        mBiometricManagerHelper = new BiometricManagerHelper(mContext);
    }

    @Override
    public String getName() {
        // Name JavaScript uses to look up this module; its lowercase p differs from the class
        // name.
        return "FingerprintModule";
    }


    //JavaScript callable methods


    @ReactMethod
    public void getFingerPrintStatus(String key, Promise promise) {
        // True only when a decrypted passcode exists; a missing entry, an unknown key with no
        // passcode set or a decrypt failure all give an empty string and so a rejection with empty
        // code and message.
        String passcode = getPasscodeFingerPrint(key);
        makePromiseCallback(promise, !passcode.isEmpty(), EMPTY_MSG, EMPTY_MSG);
    }

    @ReactMethod
    public void getPasscodeFingerPrint(String key, Promise promise) {
        // Resolves with an empty string, not a rejection, when no passcode is available.
        promise.resolve(getPasscodeFingerPrint(key));
    }

    @ReactMethod
    public void getBiometricType(Promise promise) {
        BiometricType biometricType;

        // Face is checked first, so a device with both face and fingerprint reports FaceUnlock.
        if (mBiometricManagerHelper.hasFaceSupport()) {
            biometricType = BiometricType.FACE_UNLOCK;
        } else if (mBiometricManagerHelper.hasFingerprintSupport() || hasSamsungPassSupport()) {
            biometricType = BiometricType.FINGERPRINT;
        } else {
            biometricType = BiometricType.NONE;
        }

        promise.resolve(biometricType.getStringValue());
    }


    @ReactMethod
    public void isDeviceSupportFingerprint(Promise promise) {

        // Rooted devices are refused before any API choice is recorded, so the static API type
        // keeps its previous value.
        if (DeviceUtils.isRooted()) {
            //Device Rooted
            promise.reject("Device_Rooted", "Device is rooted and not allowed for finger print");
            return;
        }

        FingerPrintApiType fingerPrintApiToUse;

        // The platform API wins when both it and Samsung Pass are available.
        if (mBiometricManagerHelper.hasFingerprintSupport()) {
            fingerPrintApiToUse = FingerPrintApiType.DEFAULT_GOOGLE_API;
        } else if (!hasSamsungPassSupport()) {
            promise.reject("Not.Supported");
            return;
        } else {
            fingerPrintApiToUse = FingerPrintApiType.SAMSUNG_PASS_API;
        }

        // Only reached on success; either rejection path leaves the previous API type unchanged.
        setAvailableFingerPrintApiType(fingerPrintApiToUse);

        promise.resolve(true);
    }


    @ReactMethod
    public void isFingerprintRegistered(Promise promise) {
        // Either the platform helper's canAuthenticate or a finger enrolled in Samsung Pass is
        // enough to resolve true.
        if (mBiometricManagerHelper.canAuthenticate() || isFingerprintRegisteredWithSamsungPass()) {
            promise.resolve(true);
        } else {
            promise.reject("Not.Supported", "Biometric is not registered");
        }
    }


    @ReactMethod
    public void removeFingerprintPasscode(Promise promise) {
        // Copies both current entries to _backup keys before deleting them; absent entries are
        // backed up as empty strings, overwriting any earlier backup.
        backupPasscodePin();
        try {
            sharedPrefInstance.remove(BANK_FINGERPRINT_KEY + FINGERPRINT_PASS_KEY);
            sharedPrefInstance.remove(CARD_FINGERPRINT_KEY + FINGERPRINT_PASS_KEY);
            promise.resolve(null);
        } catch (Exception e) {
            AppLogger.error(TAG, e.getMessage());
            promise.reject("Fingerprint Removing Error", e.getMessage());
        }
    }


    private void backupPasscodePin() {

        // Values are copied as stored, still encrypted, since nothing here decrypts them.
        String finger_print_pass_bank = sharedPrefInstance.getString(BANK_FINGERPRINT_KEY + FINGERPRINT_PASS_KEY, EMPTY_MSG);
        String finger_print_pass_card = sharedPrefInstance.getString(CARD_FINGERPRINT_KEY + FINGERPRINT_PASS_KEY, EMPTY_MSG);

        sharedPrefInstance.putString(BANK_FINGERPRINT_KEY + FINGERPRINT_PASS_KEY + "_backup", finger_print_pass_bank);
        sharedPrefInstance.putString(CARD_FINGERPRINT_KEY + FINGERPRINT_PASS_KEY + "_backup", finger_print_pass_card);

    }


    @ReactMethod
    public void openFingerPrintSettings() {
        // NEW_TASK is needed because the activity is started from the application context rather
        // than an Activity.
        Intent mIntent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getReactApplicationContext().startActivity(mIntent);
    }

    private boolean isFingerprintRegisteredWithSamsungPass() {
        // Samsung Pass is only tried on Samsung devices at API 17 or later; anything else reports
        // no enrolled finger.
        if (DeviceUtils.getManufacturer().equalsIgnoreCase(MANUFACTURER_SAMSUNG)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                SpassFingerprint spassFingerprint = new SpassFingerprint(mContext);
                return spassFingerprint.hasRegisteredFinger();
            } catch (UnsupportedOperationException e) {
                AppLogger.error(TAG, e.getMessage());
            }
        }
        return false;
    }

    private boolean hasSamsungPassSupport()
    {
        // Manufacturer comparison ignores case, so Samsung and SAMSUNG both match.
        if (!DeviceUtils.getManufacturer().equalsIgnoreCase(MANUFACTURER_SAMSUNG))
            return false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Spass spass = new Spass();
            try {
                // initialize must succeed before isFeatureEnabled is queried; any initialization
                // failure is logged and means no support.
                spass.initialize(mContext);
            } catch (SsdkUnsupportedException unsupportedException) {
                AppLogger.error(TAG, unsupportedException.getMessage());
                return false;
            } catch (Exception e) {
                AppLogger.error(TAG, e.getMessage());
                return false;
            }
            // Support here means the SDK reports the device fingerprint feature, not that a finger
            // is enrolled.
            return spass.isFeatureEnabled(Spass.DEVICE_FINGERPRINT);
        }
        return false;
    }


    // Callback Methods

    public void authenticationFailed(String msg) {
        // Rejects the pending promise and clears it so it cannot be settled twice, then deletes
        // both stored passcodes so later status checks for BANK, CARD or SSO reject; if anything
        // throws, the reference is still cleared.
        try {
            mPickerPromise.reject("Authentication Error", msg);
            mPickerPromise = null;
            sharedPrefInstance.remove(BANK_FINGERPRINT_KEY + FINGERPRINT_PASS_KEY);
            sharedPrefInstance.remove(CARD_FINGERPRINT_KEY + FINGERPRINT_PASS_KEY);

        } catch (Exception e) {
            AppLogger.error(TAG, e.getMessage());
            mPickerPromise = null;
        }

    }


    public void authenticationSuccess() {
        // Unlike the failure path, the promise is not cleared here, and a null promise is ignored.
        if (mPickerPromise != null)
            mPickerPromise.resolve(true);
    }


    //Private Methods


    private void makePromiseCallback(Promise promise, boolean success, String code, String message) {
        // Resolves with true on success; otherwise it rejects with the given code and message,
        // which the caller here passes as empty strings.
        if (success)
            promise.resolve(success);
        else
            promise.reject(code, message);
    }

    private String getPasscodeFingerPrint(String key) {
        String finger_print_pass = "";
        // Key matching ignores case, so bank selects the BANK entry; any other key, including
        // null, reads the CARD entry only when a device passcode is set and otherwise stays empty.
        if (BANK_FINGERPRINT_KEY.equalsIgnoreCase(key)) {
            finger_print_pass = sharedPrefInstance.getString(BANK_FINGERPRINT_KEY + FINGERPRINT_PASS_KEY, EMPTY_MSG);
        } else if (CARD_FINGERPRINT_KEY.equalsIgnoreCase(key) || SSO_FINGERPRINT_KEY.equalsIgnoreCase(key)) {
            //SSO login and card fingerprint same will be same
            finger_print_pass = sharedPrefInstance.getString(CARD_FINGERPRINT_KEY + FINGERPRINT_PASS_KEY, EMPTY_MSG);
        } else if (passcodeUtils.isPasscodeSet())
            finger_print_pass = sharedPrefInstance.getString(CARD_FINGERPRINT_KEY + FINGERPRINT_PASS_KEY, EMPTY_MSG);


        // Empty values skip decryption; a decrypt failure yields an empty string, so callers
        // cannot tell a corrupt entry from a missing one.
        if (!finger_print_pass.isEmpty()) {
            try {
                finger_print_pass = CryptoUtils.decrypt(mContext, finger_print_pass);
            } catch (Exception e) {
                finger_print_pass = "";
            }
        }

        return finger_print_pass;
    }


    /**
     * Which fingerprint backend isDeviceSupportFingerprint selected.
     */
    public enum FingerPrintApiType {
        DEFAULT_GOOGLE_API,
        SAMSUNG_PASS_API
    }

    /**
     * Each constant carries the string getBiometricType sends to JavaScript.
     */
    public enum BiometricType {
        FACE_UNLOCK("FaceUnlock"),
        FINGERPRINT("Fingerprint"),
        NONE("None");


        public String stringValue;

        private BiometricType(String value) {
            stringValue = value;
        }

        public String getStringValue() {
            return stringValue;
        }
    }
}

/*
 * Holds one process-wide SDK object that keeps the context, the start-up parameters and the
 * capture fragment factory for later getters. initialize copies three string flags from the
 * parameters into CaptureSettings and stores the factory. It then initializes AuthPreferences and
 * CryptoManager in that order and starts AuthenticatorManager, whose callback clears the
 * in-progress flag and forwards success or failure to the caller. A preferences DataStore can be
 * attached separately, and setDataStore passes it on to DataStoreHelper and AuthPreferences.
 */
package daon.authenticator;

import android.content.Context;
import android.os.Bundle;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import app.crypto.core.CryptoManager;
import app.auth.ui.AuthPreferences;
import app.auth.ui.AuthenticatorManager;
import app.auth.ui.DataStoreHelper;
import app.auth.daon.fingerprint.CaptureSettings;
public class AuthenticatorSdk {

    /**
     * An interface for receiving initialization callbacks.
     */
    public interface SdkInitCallback {

        /**
         * Called on successful initialization of the SDK.
         */
        void onAuthenticatorSdkInitSuccess();

        /**
         * Called if an error occurs during initialization of the SDK.
         * @param t a throwable that describes the cause of the error.
         */
        void onAuthenticatorSdkInitFailure(Throwable t);
    }

    /**
     * The instance is created eagerly, and the private constructor keeps it the only one.
     */
    private static AuthenticatorSdk instance = new AuthenticatorSdk();
    private Context context;
    private Bundle parameters;
    private CaptureFragmentFactory captureFragmentFactory;

    /**
     * The flag is true only while a start is in progress, because both callbacks set it back to
     * false. Once a start finishes, a later call runs the whole sequence again.
     */
    private volatile boolean initialized = false;

    /**
     * The field is typed Object, and getDataStore casts it back. Only setDataStore assigns it,
     * always with a DataStore<Preferences>.
     */
    private Object dataStore;

    /**
     * Enables or disables screen capture; disabled unless set.
     */
    public static final String EXT_SCREEN_CAPTURE_ENABLED = "com.qualevik.sdk.screencapture.enabled";

    /**
     * Enables or disables overlay detection; enabled unless set.
     */
    public static final String EXT_OVERLAY_DETECTION_ENABLED = "com.qualevik.sdk.overlaydetection.enabled";

    /**
     * Enables the device OS capture fix; disabled unless set.
     */
    public static final String EXT_FIX_DEVICE_OS_CAPTURE = "com.qualevik.sdk.device.os.fix.capture";

    private AuthenticatorSdk() {
    }

    private void applyOverlayDetection(Bundle params) {
        // With null params the setting in CaptureSettings is left as it was.
        if (params != null) {
            // Boolean.parseBoolean is true only for "true" in any case, so a missing key enables
            // detection, while "yes" or "1" disables it.
            String enabled = params.getString(EXT_OVERLAY_DETECTION_ENABLED, "true");
            CaptureSettings.getInstance().setOverlayDetectionEnabled(Boolean.parseBoolean(enabled));
        }
    }

    private void applyScreenCapture(Bundle params) {
        if (params != null) {
            // The default is "false", so only an explicit "true", in any case, enables screen
            // capture.
            String enabled = params.getString(EXT_SCREEN_CAPTURE_ENABLED, "false");
            CaptureSettings.getInstance().setScreenCaptureEnabled(Boolean.parseBoolean(enabled));
        }
    }

    public static AuthenticatorSdk getInstance() {
        return instance;
    }

    public CaptureFragmentFactory getCaptureFragmentFactory() {
        return captureFragmentFactory;
    }

    public Context getContext() {
        return context;
    }

    public Bundle getParameters() {
        return parameters;
    }

    public void initialize(Context context, Bundle params, SdkInitCallback sdkInitCallback) {
        // This overload passes a null factory, which is stored and handed to
        // AuthenticatorManager.start.
        initialize(context, params, null, sdkInitCallback);
    }

    public void initialize(Context context, Bundle params, CaptureFragmentFactory captureFragmentFactory, SdkInitCallback sdkInitCallback) {

        // A call made while a start is in progress returns at once, and neither of its callbacks
        // is called.
        if (!initialized) {

            initialized = true;

            this.parameters = params;
            this.context = context;

            // All three capture flags reach CaptureSettings before any manager is initialized or
            // started.
            applyScreenCapture(params);
            applyOverlayDetection(params);
            applyFixDeviceOsCapture(params);

            setCaptureFragmentFactory(captureFragmentFactory);

            AuthPreferences.initialize(context);

            // Initialize CryptoManager with the correct SDK parameters.
            CryptoManager.getInstance().initialize(context, params);

            // Initialize the AuthenticatorManager with the correct SDK parameters.
            AuthenticatorManager.getInstance().start(context, params, this.captureFragmentFactory, new AuthenticatorManager.ResultCallback() {

                // Notify the calling application of success or failure to initialize AuthenticatorSdk.
                @Override
                public void onComplete() {
                    // The flag is cleared before the caller is notified, so the callback itself
                    // may call initialize again. sdkInitCallback is used without a null check.
                    initialized = false;
                    sdkInitCallback.onAuthenticatorSdkInitSuccess();
                }

                @Override
                public void onError(Throwable t) {
                    initialized = false;
                    sdkInitCallback.onAuthenticatorSdkInitFailure(t);
                }
            });
        }
    }

    private void setCaptureFragmentFactory(CaptureFragmentFactory factory) {
        captureFragmentFactory = factory;
    }

    /**
     * hasDataStore and getDataStore read only this object's own field, not the copy kept in
     * DataStoreHelper.
     */
    public void setDataStore(DataStore<Preferences> dataStore) {
        this.dataStore = dataStore;
        DataStoreHelper.preferenceDataStore = dataStore;
        AuthPreferences.setHasDataStore();
    }

    public boolean hasDataStore() {
        return dataStore != null;
    }

    @SuppressWarnings("unchecked")
    public DataStore<Preferences> getDataStore() {
        if (dataStore != null) {
            return (DataStore<Preferences>) dataStore;
        }
        return null;
    }

    private void applyFixDeviceOsCapture(Bundle params) {
        if (params != null) {
            String enabled = params.getString(EXT_FIX_DEVICE_OS_CAPTURE, "false");
            CaptureSettings.getInstance().setFixDeviceOsCapture(Boolean.parseBoolean(enabled));
        }
    }
}

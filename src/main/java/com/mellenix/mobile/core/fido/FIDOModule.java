/*
 * Bridges a FIDO UAF client SDK to React Native. JS calls initialize to configure the SDK and
 * register the push token, fetchData to read capabilities, stored keys and the two supported
 * authenticators, and the register, authenticate, deregister and reset methods, each of which
 * settles its Promise from an SDK callback. The AAID, authentication type and push request id of
 * the running operation live in fields that are set before the SDK call, cleared in its callbacks,
 * and exposed through getters. The FIDOService built here receives this module, JS answers it
 * through the notify methods, and events reach JS through sendEvent.
 */
package com.mellenix.mobile.core.fido;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

import biometric.BiometricAuth;
import device.DeviceRegistry;
import auth.callbacks.AuthenticationResultListener;
import auth.callbacks.DeregistrationListener;
import auth.callbacks.FidoService2;
import auth.callbacks.FidoServiceImpl;
import auth.callbacks.InitialiseCallback;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.errors.UafException;
import app.auth.extension.KeyInfo;
import fido.protocol.Authenticator;
import fido.protocol.RegisteredAuthenticator;
import callbacks.AuthenticationUiCallback;
import callbacks.DeregistrationRequest;
import callbacks.FidoSdkFactory;
import callbacks.UafError;
import callbacks.AuthenticationService;

public class FIDOModule extends ReactContextBaseJavaModule {
    private static final String TAG = FIDOModule.class.getSimpleName();
    /**
     * Only these two authenticator IDs are reported by getAuthenticators. The fingerprint ID is
     * the only one that gets an Activity in register and authenticate. The passcode ID gets its
     * own failure handling in authenticate and its own unlock step in deregisterSingleShot.
     */
    private static final String NATIVE_FINGERPRINT_AAID = "D409#0102";
    public static final String PASSCODE_AAID = "D409#0302";
    /**
     * Shared SDK instance used for every operation; iFidoSdk, from the factory, is used only for
     * the unlock in deregisterSingleShot.
     */
    private final FidoService2 fido;
    private final FIDOService service;
    private final BiometricManagerHelper biometricManagerHelper;
    private final AuthenticationService iFidoSdk;
    /**
     * A null value here means no such operation is running. register sets only the AAID, and only
     * the push flow sets the request id.
     */
    private String aaidInProgress;
    private AuthenticationType authenticationType;
    private String authenticationRequestId;

    public FIDOModule(ReactApplicationContext context) {
        super(context);

        this.fido = FidoServiceImpl.getInstance(context);
        // The FIDOService receives this module before biometricManagerHelper and iFidoSdk are
        // assigned.
        this.service = new FIDOService(this);
        this.biometricManagerHelper = new BiometricManagerHelper(context);
        this.iFidoSdk =  FidoSdkFactory.getFidoSdk(context);
    }

    @Override
    public String getName() {
        return "FIDOModule";
    }

    /**
     * Emits params to JS listeners of the "operation" event through the device event emitter; it
     * is public so code holding this module can push events.
     */
    public void sendEvent(WritableMap params) {
        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("operation", params);
    }

    /**
     * The notify methods pass the JS side's reply on to the FIDOService and keep no state of their
     * own.
     */
    @ReactMethod
    public void notifyWithResponse(String code) {
        service.notifyWithResponse(code);
    }

    @ReactMethod
    public void notifyWithError() {
        service.notifyWithError();
    }

    @ReactMethod
    public void notifyWithOutOfSync() { service.notifyWithOutOfSync(); }

    public String getAaidInProgress() {
        return aaidInProgress;
    }

    public String getAuthenticationRequestId() {
        return authenticationRequestId;
    }

    public AuthenticationType getAuthenticationType() {
        return authenticationType;
    }

    /**
     * Configuration reaches the SDK as string values: passcode minimum and maximum length are both
     * 4 with NUMERIC type, and extendedErrorCodes is true.
     */
    @ReactMethod
    public void initialize(final Promise promise) {
        Bundle parameters = new Bundle();

        parameters.putString("com.qualevik.sdk.log", "false");
        parameters.putString("com.qualevik.sdk.extendedErrorCodes", "true");

        parameters.putString("com.qualevik.finger.cancelOnLoseFocus", "true");

        parameters.putString("com.qualevik.passcode.lock.max.unlocks", "2");
        parameters.putString("com.qualevik.passcode.length.min", "4");
        parameters.putString("com.qualevik.passcode.length.max", "4");
        parameters.putString("com.qualevik.passcode.type", "NUMERIC");

        DeviceRegistry.remove("SM-G960");
        DeviceRegistry.remove("SM-G965");

        // The promise resolves with true only from onInitialiseComplete, right after the token
        // fetch starts and without waiting for it to finish. A failure rejects with the SDK code
        // as a string. Warnings are dropped without settling the promise.
        fido.initWithService(parameters, service, new InitialiseCallback() {
            @Override
            public void onInitialiseComplete() {
                setNotificationToken();

                promise.resolve(true);
            }

            @Override
            public void onInitialiseFailed(int errorCode, String errorMessage) {
                promise.reject(Integer.toString(errorCode), errorMessage);
            }

            @Override
            public void onInitialiseWarnings(List<UafError> warnings) {}
        });
    }

    /**
     * Fetches the Firebase messaging token asynchronously. If the task fails, the SDK gets no
     * token and no error reaches JS, because initialize has already resolved.
     */
    private void setNotificationToken() {
        FirebaseMessaging.getInstance().getToken()
            .addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(Task<String> task) {
                    if (!task.isSuccessful()) {
                        return;
                    }

                    String token = task.getResult();

                    fido.setPushNotificationServiceToken(token);
                }
            });
    }

    /**
     * Builds one JS map per key stored for the user, holding its AAID, account, key id, validity
     * flag and creation time.
     */
    private ReadableArray getKeys(String username) {
        WritableArray keys = new WritableNativeArray();

        for (KeyInfo key : fido.getKeys(username)) {
            WritableMap map = new WritableNativeMap();

            map.putString("aaid", key.getAaid());
            map.putString("account", key.getAccount());
            map.putString("id", key.getKeyId());
            map.putBoolean("valid", key.isValid());

            // The formatter is pinned to UTC so that the literal Z suffix is accurate; with the
            // default zone, a local time would carry the Z label. A colon, not a dot, separates
            // seconds from milliseconds.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss:SSS'Z'");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

            map.putString("created", sdf.format(key.getCreatedTime()));

            keys.pushMap(map);
        }

        return keys;
    }

    /**
     * Lists the discovered authenticators, keeping only the fingerprint and passcode IDs, each
     * with whether it is registered.
     */
    private ReadableArray getAuthenticators(String username) {
        WritableArray authenticators = new WritableNativeArray();

        for (Authenticator authenticator : fido.discover().getAvailableAuthenticators()) {
            if (!authenticator.getAaid().equals(NATIVE_FINGERPRINT_AAID) && !authenticator.getAaid().equals(PASSCODE_AAID)) {
                continue;
            }

            WritableMap map = new WritableNativeMap();

            map.putString("aaid", authenticator.getAaid());
            // The cast expects each kept authenticator to be a RegisteredAuthenticator; a
            // ClassCastException here reaches fetchData and rejects with "-1".
            map.putBoolean("registered", ((RegisteredAuthenticator) authenticator).isRegistered());

            authenticators.pushMap(map);
        }

        return authenticators;
    }

    /**
     * The capability flags are filled on every call, but the SDK-backed fields need an initialised
     * SDK. When it is not initialised, keys and authenticators are empty arrays, isDeviceRooted is
     * false and deviceCorrelationId is absent. A UafException rejects with its own code, while any
     * other exception rejects with "-1".
     */
    @ReactMethod
    public void fetchData(String username, final Promise promise) {
        try {
            ReactApplicationContext context = getReactApplicationContext();
            WritableMap map = new WritableNativeMap();
            boolean isInitialised = fido.isInitialised();

            map.putBoolean("isInitialized", isInitialised);
            map.putBoolean("isBiometricsCapable", BiometricAuth.isSupported(context));
            map.putBoolean("isBiometricsEnrolled", BiometricAuth.isEnrolled(context));

            map.putBoolean("hasFingerprintSupport", this.biometricManagerHelper.hasFingerprintSupport());
            map.putBoolean("hasFaceSupport", this.biometricManagerHelper.hasFaceSupport());
            map.putBoolean("hasIrisSupport", this.biometricManagerHelper.hasIrisSupport());
            map.putBoolean("hasSamsungPassSupport", this.biometricManagerHelper.hasSamsungPassSupport());

            if (isInitialised) {
                Bundle status = fido.getStatus();
                // Only the exact status value NotPassed marks the device as rooted; a missing
                // entry yields false, because equals is called on the literal.
                boolean isDeviceRooted = "NotPassed".equals(status.getString("device"));

                map.putBoolean("isDeviceRooted", isDeviceRooted);
                map.putString("deviceCorrelationId", status.getString("deviceId"));
                map.putArray("keys", getKeys(username));
                map.putArray("authenticators", getAuthenticators(username));
            } else {
                map.putArray("keys", new WritableNativeArray());
                map.putArray("authenticators", new WritableNativeArray());
                map.putBoolean("isDeviceRooted", false);
            }

            promise.resolve(map);
        } catch (UafException e) {
            UafError error = e.getError();

            promise.reject(Integer.toString(error.getCode()), error.getMessage());
        } catch (Exception e) {
            promise.reject("-1", e.getMessage());
        }
    }

    /**
     * Re-enrols the given authenticator for the user. The SDK's result Bundle settles the promise
     * as is, and aaidInProgress is cleared after either outcome.
     */
    @ReactMethod
    public void register(String aaid, String username, final Promise promise) {
        this.aaidInProgress = aaid;
        // Any authenticator other than the fingerprint ID gets a null Activity.
        FragmentActivity activity = aaid.equals(NATIVE_FINGERPRINT_AAID) ? (FragmentActivity) this.getCurrentActivity() : null;

        fido.reenrolWithActivity(aaid, null, username, activity, new AuthenticationResultListener() {
            @Override
            public void onAuthenticationComplete(Bundle result) {
                promise.resolve(result);

                aaidInProgress = null;
            }

            @Override
            public void onAuthenticationFailed(int errorCode, String errorMessage) {
                promise.reject(Integer.toString(errorCode), errorMessage);

                aaidInProgress = null;
            }
        });
    }

    /**
     * Runs a single-shot authentication. The appID and AAID go to the SDK in a Bundle together
     * with the user and the transaction text, and the type stays SINGLE_SHOT until a callback
     * clears it.
     */
    @ReactMethod
    public void authenticate(String appId, String aaid, String username, String transaction, final Promise promise) {
        this.aaidInProgress = aaid;
        this.authenticationType = AuthenticationType.SINGLE_SHOT;

        Bundle authentication = new Bundle();

        authentication.putString("appID", appId);
        authentication.putString("aaid", aaid);

        FragmentActivity activity = aaid.equals(NATIVE_FINGERPRINT_AAID) ? (FragmentActivity) this.getCurrentActivity() : null;

        fido.authenticateWithActivity(aaid, username, null, authentication, transaction, activity, new AuthenticationResultListener() {
            @Override
            public void onAuthenticationComplete(Bundle result) {
                promise.resolve(result);

                aaidInProgress = null;
                authenticationType = null;
            }

            @Override
            public void onAuthenticationFailed(int errorCode, String errorMessage) {
                String r = Integer.toString(errorCode);

                // Passcode failures close the passcode UI; error 7 is reported as "103".
                if (aaid.equals(PASSCODE_AAID)) {
                    // The current operation may be null, and then no UI is cancelled; the cast
                    // expects it to implement AuthenticationUiCallback. For example, code 7 from
                    // the passcode ID rejects with "103", while code 7 from the fingerprint ID
                    // stays "7".
                    AuthenticationUiCallback callback = (AuthenticationUiCallback) fido.getCurrentFidoOperation();

                    if (callback != null) {
                        callback.cancelAuthenticationUI();
                    }

                    if (errorCode == 7) {
                        r = "103";
                    }
                }

                promise.reject(r, errorMessage);

                aaidInProgress = null;
                authenticationType = null;
            }
        });
    }

    /**
     * Authenticates with the fingerprint authenticator for a push request, passing no user, Bundle
     * or transaction. The request id can be read through getAuthenticationRequestId until a
     * callback clears all three state fields. Failure codes pass through unchanged.
     */
    @ReactMethod
    public void authenticatePushNotification(String requestId, final Promise promise) {
        this.aaidInProgress = NATIVE_FINGERPRINT_AAID;
        this.authenticationType = AuthenticationType.PUSH_NOTIFICATION;
        this.authenticationRequestId = requestId;

        // The Activity is always passed here because the AAID is always the fingerprint one; the
        // cast expects a FragmentActivity or null.
        FragmentActivity activity = (FragmentActivity) this.getCurrentActivity();

        fido.authenticateWithActivity(NATIVE_FINGERPRINT_AAID, null, null,null, null, activity, new AuthenticationResultListener() {
            @Override
            public void onAuthenticationComplete(Bundle result) {
                promise.resolve(result);

                aaidInProgress = null;
                authenticationType = null;
                authenticationRequestId = null;
            }

            @Override
            public void onAuthenticationFailed(int errorCode, String errorMessage) {
                String r = Integer.toString(errorCode);

                promise.reject(r, errorMessage);

                aaidInProgress = null;
                authenticationType = null;
                authenticationRequestId = null;
            }
        });
    }

    /**
     * Removes one key by id, resolving true when the SDK confirms or rejecting with its code as a
     * string.
     */
    @ReactMethod
    public void deregister(String keyId, String username, final Promise promise) {
        fido.deregister(keyId, new DeregistrationListener() {
            @Override
            public void onDeregistrationComplete() {
                promise.resolve(true);
            }

            @Override
            public void onDeregistrationFailed(int errorCode, String errorMessage) {
                promise.reject(Integer.toString(errorCode), errorMessage);
            }
        });
    }

    /**
     * Builds a user-scoped deregistration request and sends its string form to the SDK. A locked
     * passcode authenticator is unlocked first. An exception from unlock is swallowed, so
     * deregistration still runs, while an exception from building the request or reading the lock
     * status rejects with "-1".
     */
    @ReactMethod
    public void deregisterSingleShot(String appId, String aaid, String username, final Promise promise) {
        try {
            DeregistrationRequest request = DeregistrationRequest.createForUser(appId, username, aaid);

            if (aaid.equals(PASSCODE_AAID) && this.fido.getLockStatus(aaid) == AuthenticationService.LockStatus.Locked) {
                try {
                    this.iFidoSdk.unlock(aaid, username, appId);
                } catch (Exception e) {}
            }

            fido.deregisterWithMessage(request.toString(), new DeregistrationListener() {
                @Override
                public void onDeregistrationComplete() {
                    promise.resolve(true);
                }

                @Override
                public void onDeregistrationFailed(int errorCode, String errorMessage) {
                    promise.reject(Integer.toString(errorCode), errorMessage);
                }
            });
        } catch (Exception e) {
            promise.reject("-1", e.getMessage());
        }
    }

    @ReactMethod
    public void reset(final Promise promise) {
        // Resets the SDK and reports the outcome through a deregistration listener; completion
        // resolves true.
        fido.reset(new DeregistrationListener() {
            @Override
            public void onDeregistrationComplete() {
                promise.resolve(true);
            }

            @Override
            public void onDeregistrationFailed(int errorCode, String errorMessage) {
                promise.reject(Integer.toString(errorCode), errorMessage);
            }
        });
    }

    /**
     * React Native's NativeEventEmitter calls addListener and removeListeners on the module it
     * wraps. No count is kept, because sendEvent emits whether or not any listener exists.
     */
    @ReactMethod
    public void addListener(String eventName) {
        // Intentionally empty.
    }

    @ReactMethod
    public void removeListeners(Integer count) {
        // Intentionally empty.
    }
}

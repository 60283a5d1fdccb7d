package com.qualevik.sdk.authenticator.controller;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;

import com.qualevik.sdk.authenticator.Authenticator;
import com.qualevik.sdk.authenticator.GlobalAuthAttempts;
import com.qualevik.sdk.authenticator.VerificationAttemptParameters;
import daon.capture.ui.CaptureExtras;
import com.qualevik.sdk.authenticator.common.R;
import app.storage3.StorageHelper;
import com.qualevik.sdk.authenticator.util.SharedPreference;
import com.qualevik.sdk.authenticator.util.StopWatch;
import app.crypto.core.SecureKeyStore;
import app.crypto.core.CryptoFactory;
/**
 * <p>
 *     A base class for implementers that contains a lot of common functionality for the
 *     management and implementation of capture controller objects and
 *     reduces the amount of work involved in developing new authenticators.
 * </p>
 *
 * <p>
 * Subclasses implementing new capture operations are expected to override the abstract methods and optionally the
 * other methods to change the behavior of the capture.
 * </p>
 */
public abstract class BaseCaptureController implements
        CaptureControllerProtocol,
        VerificationAttemptParameters,
        CaptureExtras,
        InitializableController {

    /**
     * Makes sure only the first failure after startCapture notifies the listener. startCapture
     * clears it.
     */
    public boolean captureFailed;

    public boolean started;
    public Bundle arguments;
    public CaptureControllerListener controllerListener;
    public Context context;
    public Bundle responseExtensions = new Bundle();

    /**
     * Non-static fields copy this value when an instance is created, so changing it later affects
     * only controllers created afterwards.
     */
    public static int DEFAULT_TERMINATION_DELAY_MILLIS;
    public int terminationDelay = DEFAULT_TERMINATION_DELAY_MILLIS;

    public StopWatch stopWatch = new StopWatch("info.time");
	public int attemptCount = 0;

    public Context getContext() {
        return context;
    }

    /**
     * Set the listener for callbacks to the <code>CaptureController</code> methods. This must
     * be called before the method {@link #startCapture()} is called.
     *
     * @param listener to receive the callback.
     */
    @Override
    public void setListener(CaptureControllerListener listener) {
        this.controllerListener = listener;
    }

    public CaptureControllerListener getControllerListener() {
        return controllerListener;
    }

    @Override
    public String getInstanceId() {
        String id = null;
        Bundle args = getArguments();
        if (args != null) {
            id = args.getString("extra.handler.id");
        }
        return id;
    }

    @Override
    public void initialize(@NonNull Context context, @NonNull Bundle arguments) {
        this.context = context;
        this.arguments = arguments;
    }

    /**
     * The capture has been initialized and is about begin.
     */
    @Override
    public void startCapture() {
        started = true;
        // Clearing the flag lets a restarted controller report a new failure.
        captureFailed = false;
        getResponseExtensions().remove("info.error.code");
        getResponseExtensions().remove("info.error.message");
        stopWatch.start();
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Completion, error and cancel calls throw IllegalStateException until startCapture has run.
     */
    public void checkIfStarted() {
        if (!started) {
            throw new IllegalStateException("The controller is not started.");
        }
    }

    /**
     * Initialization has failed and no further processing should take place.
     *
     * @param error The error object
     */
    @Override
    public void completeCaptureWithError(AuthenticatorError error) {
        checkIfStarted();
        captureFailed(error.getCode(), error.getMessage());
    }

    @Override
    public void completeCaptureWithError(AuthenticatorError error, boolean destroy) {
        checkIfStarted();
        captureFailed(error.getCode(), error.getMessage(), destroy);
    }

    public Bundle getArguments() {
        return arguments;
    }

    @Override
    public Authenticator.Type getType() {
        String type;
        Authenticator.Type authenticatorType = null;
        Bundle args = getArguments();
        if (args != null) {
            type = args.getString("extra.type");
            if (type != null) {
                // valueOf is case-sensitive. An unknown or missing name yields null rather than an
                // exception; the same holds for mode and factor below.
                try {
                    authenticatorType = Authenticator.Type.valueOf(type);
                } catch (IllegalArgumentException e) {
                    //Unable to parse string type to Authenticator.Type.
                }
            }
        }
        return authenticatorType;
    }

    @Override
    public ControllerConfiguration.AuthenticationMode getAuthenticationMode() {
        String mode;
        ControllerConfiguration.AuthenticationMode authenticationMode = null;
        Bundle args = getArguments();
        if (args != null) {
            mode = args.getString("extra.authentication.mode");
            if (mode != null) {
                try {
                    authenticationMode = ControllerConfiguration.AuthenticationMode.valueOf(mode);
                } catch (IllegalArgumentException e) {
                    //Unable to parse string type to AuthenticationMode.
                }
            }
        }
        return authenticationMode;
    }

    @Override
    public Authenticator.Factor getFactor() {
        String factor;
        Authenticator.Factor authenticatorFactor = null;
        Bundle args = getArguments();
        if (args != null) {
            factor = args.getString("extra.factor");
            if (factor != null) {
                try {
                    authenticatorFactor = Authenticator.Factor.valueOf(factor);
                } catch (IllegalArgumentException e) {
                    //Unable to parse string type to Authenticator.Factor.
                }
            }
        }
        return authenticatorFactor;
    }

    @Override
    public String getAuthenticatorId() {
        String authenticatorId = null;
        Bundle args = getArguments();
        if (args != null) {
            authenticatorId = args.getString("extra.id");
        }
        return authenticatorId;
    }

    public String getKey() {
        String key = null;
        Bundle args = getArguments();
        if (args != null) {
            key = args.getString("extra.key");
        }
        return key;
    }

    public String[] getKeyList() {
        String[] keys = null;
        Bundle args = getArguments();
        if (args != null) {
            keys = args.getStringArray("extra.keys");
        }
        return keys;
    }

    /**
     * Get the extensions for this capture operation to be used in the subclass.
     *
     * @return The bundle of extensions or null if there are no arguments.
     */
    @Override
    public Bundle getExtensions() {
        Bundle extensions = null;
        Bundle args = getArguments();
        if (args != null) {
            extensions = args.getBundle("extra.extensions");
        }
        return extensions;
    }

    @Override
    public boolean isEnrol() {
        // False when the mode is missing or unparsable.
        return getAuthenticationMode() == ControllerConfiguration.AuthenticationMode.ENROL;
    }

    @Override
    public boolean isRegistration() {
        boolean registration = false;
        Bundle args = getArguments();
        if (args != null) {
            registration = args.getBoolean("extra.registration", false);
        }
        return registration;
    }

    @Override
    public Bundle getResponseExtensions() {
        return responseExtensions;
    }

    public boolean isCaptureFailed() {
        return captureFailed;
    }

    public void setCaptureFailed(boolean captureFailed) {
        this.captureFailed = captureFailed;
    }

    @Override
    public void putResponseExtension(String key, String value) {
        getResponseExtensions().putString(key, value);
    }

    /**
     * Complete the capture of the biometric data.  The <code>destroyOnAuthenticateComplete</code>
     * method will be checked to determine if the controller will be destroyed or not if the
     * authentication attempt is successful.
     */
    @Override
    public void completeCapture() {
        completeCapture(null);
    }

    /**
     * Complete the capture of the biometric data.
     *
     * @param resultHandler Implemented to receive the callback method. This can be set to null
     *                      if the methods of {@link CaptureControllerListener} are implemented.
     *
     */
    @Override
    public void completeCapture(CaptureCompleteListener resultHandler) {
        checkIfStarted();
        completeCaptureAndRegisterKeys(resultHandler);
    }

    /**
     * The capture data has completed and the controller is about to complete the operation. The
     * type of controller will be known and all relevant variables will be set up such as
     * {@link #isRegistration()        }.
     *
     * This method can be used to clean up anything used during the capture session.
     */
    public abstract void onCaptureComplete() throws Exception;

    public abstract void resetAttemptsOnSuccess();

    /**
     * Retrieve the appropriate storage for the keys after data capture has completed. The
     * <code>CaptureControllerListener</code> will be notified when complete via the
     * onAuthenticateComplete or onRegisterComplete callback methods, or if the operation has failed,
     * via the onFailed callback.
     *
     */
    public void completeCaptureAndRegisterKeys(final CaptureCompleteListener resultHandler) {
        try {
            // A new task is built per call, since an AsyncTask instance can run only once. The key
            // work runs in the background and results are handled on the main thread in
            // onPostExecute.
            new CompleteCaptureTask(resultHandler).execute();
        } catch (Exception e) {
            throwCaptureCompleteException(e, getContext().getString(R.string.data_capture_failed), resultHandler);
        }
    }

    /**
     * Complete the capture operation. This will call the {@link #onCaptureComplete()} method
     * to allow the subclass to perform any required operations. If the property {@link #isRegistration()}
     * returns true, then the {@link #notifyRegisterComplete(String)} method will be called otherwise
     * the method {@link #notifyAuthenticateComplete(String[])}
     * to indicate the operation has completed successfully.
     */
    public void captureComplete(CaptureCompleteListener resultHandler) throws Exception {
        // The subclass hook runs first so that anything it adds to the response extensions is
        // included when they are persisted below.
        onCaptureComplete();

        // The token is the current time in milliseconds as a decimal string.
        getResponseExtensions().putString("token", String.valueOf(System.currentTimeMillis()));

        // Stops the timer into the response extensions before they are saved under "extensions".
        stopWatch.stop(getResponseExtensions());
        StorageHelper.setBundle(getContext(), "extensions", getResponseExtensions());

        if (isNotifyListenerOfClientCaptureComplete()) {
            notifyListenerOfTerminateSuccess(resultHandler);
        }

        // Registration reports the single key from "extra.key"; authentication reports the
        // "extra.keys" list, which may be null.
        if (isRegistration()) {
           notifyRegisterComplete(getKey());
        } else {
            notifyAuthenticateComplete(getKeyList());
        }

    }

    /**
     * Fail the capture with the given error code and message. The listener is only notified
     * of the first failure.
     */
    public void captureFailed(int errorCode, String errorMessage) {
        captureFailed(errorCode, errorMessage, null);
    }

    public void captureFailed(int errorCode, String errorMessage, Boolean destroy) {
        // First failure wins. Later calls are ignored until startCapture runs again.
        if (!captureFailed) {
            Log.d("DAON", "ctrlr captureFailed");
             captureFailed = true;
            getResponseExtensions().putInt("info.error.code", errorCode);
            getResponseExtensions().putString("info.error.message", errorMessage);

			if (getResponseExtensions() != null) {
            stopWatch.stop(getResponseExtensions());
            StorageHelper.setBundle(getContext(), "extensions", getResponseExtensions());
			}
            // Boxed Boolean gives three states: null means destroyOnFailed() decides, otherwise
            // the given value is used.
            if (destroy == null) {
                notifyFailed(errorCode, errorMessage);
            } else {
                notifyFailed(errorCode, errorMessage, destroy);
            }
        }
    }

    public void notifyFailed(int errorCode, String errorMessage) {
        notifyFailed(errorCode, errorMessage, destroyOnFailed());
    }

    public void notifyFailed(int errorCode, String errorMessage, boolean destroy) {
        if (controllerListener != null) {
            Log.d("DAON", "ctrlr notify failed");
             controllerListener.onFailed(this, errorCode, errorMessage, destroy);
        }
    }

    /**
     * Get the extension for this object by its key.
     *
     * @param key          The string key of the extension.
     * @param defaultValue The default value if the value for the key is not found.
     * @return The value of the extension or the default value if no value is found.
     */
    @Override
    public String getExtension(String key, String defaultValue) {
        Bundle extensions = getExtensions();
        if (extensions != null) {
            return extensions.getString(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Check if the capture extensions contain a particular key.
     *
     * @param key The key to check for existence.
     * @return If the extension key exists then true is returned otherwise false.
     */
    @Override
    public boolean isExtensionPresent(String key) {
        Bundle extensions = getExtensions();
        // Only string-typed values count as present.
        return (extensions != null && extensions.getString(key) != null);
    }

    @Override
    public int getIntegerExtension(String key, int defaultValue) {
        int ret = defaultValue;
        String str;
        Bundle extensions = getExtensions();
        if (extensions != null) {
            str = extensions.getString(key);
            if (str != null) {
                // Only string values are read; other types count as missing and give the default.
                // A non-numeric string throws NumberFormatException; the float and double variants
                // behave the same way.
                ret = Integer.valueOf(str);
            }
        }
        return ret;
    }

    @Override
    public boolean getBooleanExtension(String key, boolean defaultValue) {
        boolean ret = defaultValue;
        String str;
        Bundle extensions = getExtensions();
        if (extensions != null) {
            str = extensions.getString(key);
            if (str != null) {
                // Never throws. Any string other than "true", in any case, gives false.
                ret = Boolean.valueOf(str);
            }
        }
        return ret;
    }

    @Override
    public float getFloatExtension(String key, float defaultValue) {
        float ret = defaultValue;
        String str;
        Bundle extensions = getExtensions();
        if (extensions != null) {
            str = extensions.getString(key);
            if (str != null) {
                ret = Float.valueOf(str);
            }
        }
        return ret;
    }

    @Override
    public double getDoubleExtension(String key, double defaultValue) {
        double ret = defaultValue;
        String str;
        Bundle extensions = getExtensions();
        if (extensions != null) {
            str = extensions.getString(key);
            if (str != null) {
                ret = Double.valueOf(str);
            }
        }
        return ret;
    }

    @Override
    public void setTerminationDelay(int terminationDelay) {
        this.terminationDelay = terminationDelay;
    }

    @Override
    public int getTerminationDelay() {
        return terminationDelay;
    }

    @Override
    public void cancelCapture() {
        checkIfStarted();
        // Cancel is reported as code 5 with a null message.
        captureFailed(5, null);
    }

    @Override
    public void cancelCapture(boolean destroy) {
        checkIfStarted();
        captureFailed(5, null, destroy);
    }

    /**
     * If true then all data will be wiped from memory. If false, then the SDK will wipe the
     * data from memory when necessary.
     *
     * @return Flag to indicate if memory should always be wiped after authentication completes.
     */
    public boolean destroyOnAuthenticateComplete() {
        return true;
    }

    /**
     * If true then all data will be wiped from memory. If false, then the SDK will wipe the
     * data from memory when necessary.
     *
     * @return Flag to indicate if memory should always be wiped after registration completes.
     */
    public boolean destroyOnRegisterComplete() {
        return true;
    }

    public boolean destroyOnFailed() {
        return true;
    }

    /**
     * Indicates if CaptureControllerListener::onTerminateComplete should destroy the controller
     * or not.
     * @return true if the controller should be destroyed on terminate complete.
     */
    public boolean destroyOnTerminateComplete() {
        return true;
    }

    /**
     * Retrieve the type of storage that the attached authenticator will use for storing
     * the key(s) when the data is successfully captured.  "None" is returned when no
     * storage type is recorded.
     *
     * @return The <code>StorageType</code> to use.
     */
    public String getDataStorageType() throws Exception {
        //See if we can return the data store type from the enrolled identity.
        String dataStorageType = StorageHelper.getEnrolmentStorageType(getContext(), getAuthenticatorId());
        //Otherwise use the default
        if (dataStorageType == null) {
            dataStorageType = "None";
        }
        return dataStorageType;
    }

    public String getRegCounterStorageId() {
        return "";
    }
    @Override
    public int getCurrentRegAttempt() {
        // An empty storage id means no counter, so 0. Otherwise this returns the value the next
        // getRegAttempts call will return without storing it: stored 2 gives 3.
        return getRegCounterStorageId().equals("") ? 0 :
                SharedPreference.getInt(getContext(), getRegCounterStorageId()) + 1;
    }

    /**
     *
     * @return An incrementing value that is used as the verification attempts counter during a registration attempt.
     */
    public int getRegAttempts() {
        // Reads, increments and persists the counter. For example, stored 2 returns 3 and stores
        // 3.
        String storeId = getRegCounterStorageId();

        int regAttempts = SharedPreference.getInt(getContext(), storeId);

        regAttempts += 1;
        SharedPreference.putInt(getContext(), storeId, regAttempts);

        return regAttempts;
    }
    @Override
    public void resetRegistrationAttempts() {
        String storeId = getRegCounterStorageId();

        SharedPreference.putInt(getContext(), storeId, 0);
    }
    /**
     * @return Specifies whether the success notification of clientCaptureComplete should be sent
     * back to the listener
     */
    public abstract boolean isNotifyListenerOfClientCaptureComplete();
    
    public StopWatch getStopWatch() {
        return stopWatch;
    }

	@Override
	public void notifyFailedRegistrationAttempt() {
        // Also exposes the new count to the caller as "info.attempts".
        attemptCount = getRegAttempts();
        getResponseExtensions().putInt("info.attempts", attemptCount);
	}
	
    public abstract boolean preCompleteCapture(CaptureCompleteListener resultListener);

    /**
     * Removes the stored capture data from the saved extensions.
     */
    public void clearCaptureData(){

        // These keys are removed from the bundle persisted under "extensions".
        final String[] captureKeys = {
                "capture.schemeId",
                "capture.iv",
                "capture.data",
                "capture.cdek"};

        StorageHelper.clearKeysFromBundle(getContext(), "extensions", captureKeys);
    }

    /**
     * A non-null exception means failure. No exception with performCaptureComplete false means
     * nothing further happens, as when preCompleteCapture declines.
     */
    public class CompleteCaptureResult {

        public final Exception exception;
        public final boolean performCaptureComplete;

        public CompleteCaptureResult(Exception exception, boolean performCaptureComplete) {
            this.exception = exception;
            this.performCaptureComplete = performCaptureComplete;
        }

        public Exception getException() {
            return exception;
        }

        public boolean isPerformCaptureComplete() {
            return performCaptureComplete;
        }
    }

    public void notifyAuthenticateComplete(String[] keys) {
        notifyAuthenticateComplete(keys, destroyOnAuthenticateComplete());
    }

    public void notifyAuthenticateComplete(String[] keys, boolean destroy) {
        if (controllerListener != null) {
            controllerListener.onAuthenticateComplete(this, keys, destroy);
        }
    }

    public void notifyDestroyed() {
        if (controllerListener != null) {
            controllerListener.onDestroyed(this);
        }
    }

    public void notifyRegisterComplete(String key) {
        notifyRegisterComplete(key, destroyOnRegisterComplete());
    }

    public void notifyRegisterComplete(String key, boolean destroy) {
        if (controllerListener != null) {
            Log.d("DAON", "ctrlr notify register complete");
            controllerListener.onRegisterComplete(this, key, destroy);
        }
    }

    public void notifyTerminateComplete() {
        notifyTerminateComplete(destroyOnTerminateComplete());
    }

    public void notifyTerminateComplete(boolean destroy) {
        if (controllerListener != null) {
            controllerListener.onTerminateComplete(this, destroy);
        }
    }

    /*
    Call the CaptureControllerListener in order to notify of the failure and let them know
     */
    public void notifyVerificationAttemptFailed(Bundle info) {
        if (controllerListener != null) {
            Log.d("DAON", "ctrlr verification attempt failed");
            controllerListener.onVerificationAttemptFailed(this, info);
        }
    }

    /**
     * Notifies the listener that the controller has been destroyed.
     */
    @Override
    public void destroy() {
        notifyDestroyed();
    }

    public void notifyListenerOfClientError(AuthenticatorError error, CaptureCompleteListener resultHandler) {
        if (resultHandler != null) {
            resultHandler.onCaptureComplete(new CaptureCompleteResult("ClientError", error));
        }
    }

    /**
     * This method is only called when terminate operation has completed successfully.
     *
     * @param resultHandler to inform of completion.
     */
    public void notifyListenerOfTerminateSuccess(CaptureCompleteListener resultHandler) {
        Log.d("dsmg", "notifyListenerOfTerminateSuccess");
        if (resultHandler != null) {
            CaptureCompleteResult result = new CaptureCompleteResult("TerminateSuccess");
            resultHandler.onCaptureComplete(result);
        }
    }

    /**
     * The result listener hears of the error before the controller listener; the controller
     * listener is notified only if this is the first failure.
     */
    public void throwCaptureCompleteClientError(AuthenticatorError error, CaptureCompleteListener resultHandler) {
        notifyListenerOfClientError(error, resultHandler);
        captureFailed(error.getCode(), error.getMessage());
    }

    public void throwCaptureCompleteClientError(AuthenticatorError error, CaptureCompleteListener resultHandler, boolean destroy) {
        notifyListenerOfClientError(error, resultHandler);
        captureFailed(error.getCode(), error.getMessage(), destroy);
    }

    public void throwCaptureCompleteException(Exception error, String logMessage, CaptureCompleteListener resultHandler) {
        Log.e("DAON", logMessage, error);
        // Code 2002 when enrolling, 2001 otherwise. The message is the exception's localized
        // message, which may be null.
        int code = isEnrol() ? 2002 : 2001;
        String message = error.getLocalizedMessage();

        // The result listener gets the error before captureFailed notifies the controller
        // listener.
        if (resultHandler != null) {
            CaptureCompleteResult result = new CaptureCompleteResult("ClientError", new AuthenticatorError(code, message), error);
            resultHandler.onCaptureComplete(result);
        }
        captureFailed(code, message);
    }

    public class CompleteCaptureTask extends AsyncTask<Void, Void, CompleteCaptureResult> {

        public final CaptureCompleteListener listener;

        public CompleteCaptureTask(CaptureCompleteListener listener) {
            this.listener = listener;
        }

        @Override
        public CompleteCaptureResult doInBackground(Void... params) {
            try {
                // When the hook declines, no key work is done and captureComplete is not run; the
                // subclass then owns completion.
                if (!preCompleteCapture(listener)) {
                    return new CompleteCaptureResult(null, false);
                }

                Bundle info = new Bundle();
                info.putString("key.property.algorithm", "EC");

                // Passed through only when given; otherwise the key store factory chooses its own
                // order.
                String keyStoreOrder = getExtension("keyStoreOrder", null);
                if (keyStoreOrder != null) {
                    info.putString("keyStoreOrder", keyStoreOrder);
                }

                SecureKeyStore keyStore = CryptoFactory.getKeyStoreInstance(getContext(), info);

                // A key pair is created only when a key name is given and not yet stored. An
                // existing key, or no key name, is treated as a successful authentication and
                // resets the attempt counters.
                if (getKey() != null && !keyStore.hasKey(getKey())) {

                    Bundle properties = new Bundle();
                    String challenge = getExtension("key.attestation.challenge", null);

                    if (challenge != null) {
                        // Malformed Base64 throws here and is returned as a failure result.
                        byte[] challengeBytes = Base64.decode(challenge, Base64.DEFAULT);
                        properties.putByteArray("key.property.attestation.challenge", challengeBytes);
                    }

                    keyStore.createKeyPair(getKey(), properties);

                    // Attestation is requested only when a challenge was supplied. A fixed
                    // non-null value is written when none is returned, so the key is always
                    // present in that case.
                    if (challenge != null) {

                        String keyAttestation = keyStore.getKeyAttestationData(getKey());

                        if (keyAttestation != null) {
                            getResponseExtensions().putString("key.attestation", keyAttestation);
                        } else {
                            getResponseExtensions().putString("key.attestation", "p");
                        }
                    }
                    // Store types are reported only when a key was created in this call.
                    getResponseExtensions().putString("keyStoreType", keyStore.getType());
                    getResponseExtensions().putString("dataStoreType", getDataStorageType());
                } else {
                    // SILENT factor leaves the global attempt count untouched.
                    if (getFactor() != Authenticator.Factor.SILENT) {
                        GlobalAuthAttempts.getInstance().reset();
                    }
                    resetAttemptsOnSuccess();
                }

                return new CompleteCaptureResult(null, true);

            } catch (Exception e) {
                // Exceptions are returned rather than thrown so that they are reported on the main
                // thread in onPostExecute.
                return new CompleteCaptureResult(e, false);
            }
        }

        @Override
        public void onPostExecute(final CompleteCaptureResult result) {
            // The exception is checked first. With neither an exception nor performCaptureComplete
            // set, nothing is reported; nor after a failure, such as a cancel, was reported while
            // the task ran.
            if (result.getException() != null) {
                throwCaptureCompleteException(result.getException(), getContext().getString(R.string.data_capture_failed), listener);
            } else if (result.isPerformCaptureComplete() && !isCaptureFailed()) {
                try {
                    // Failures inside captureComplete or the subclass hook take the same failure
                    // path.
                    captureComplete(listener);
                } catch (Exception e) {
                    throwCaptureCompleteException(e, getContext().getString(R.string.data_capture_failed), listener);
                }
            }
        }
    }
}

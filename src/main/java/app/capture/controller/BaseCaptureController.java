/*
 * Base for capture controllers that reads its configuration from the argument Bundle given to
 * initialize, tracks a started and failed state, and reports outcomes to a CaptureListener and an
 * optional CaptureCallback. startCapture must run before completeCapture or
 * completeCaptureWithError, which check the started flag. Completion runs RegisterKeysTask: off
 * the main thread it asks the subclass through preCompleteCapture, then either creates an EC key
 * pair for the key named in the arguments or resets counters, and afterwards captureComplete
 * persists the response extensions and notifies register or authenticate completion. All failures
 * go through captureFailed, which reports only the first failure after each start.
 */
package app.capture.controller;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import app.crypto.core.CryptoFactory;
import app.crypto.core.SecureKeyStore;
import app.sdk.core.authenticator.res.R;
import daon.authenticator.Counter;
import daon.authenticator.ResultParams;
import app.auth.ui.ElapsedTimer;
import app.auth.ui.AuthPreferences;
import com.qualevik.sdk.authenticator.Authenticator;
import daon.capture.ui.CaptureExtras;
import app.storage3.StorageHelper;

/**
 * A base class for {@link CaptureController} implementations.
 *
 */
public abstract class BaseCaptureController implements CaptureController, ResultParams, CaptureExtras, CaptureInitializer {
  /**
   * Context and arguments are null until initialize runs; every argument getter below treats a
   * null Bundle as absent and returns null or its default.
   */
  private Context context;
  private Bundle arguments;
  private CaptureListener listener;
  /**
   * Only startCapture sets this, and it is never cleared, so once started the completion methods
   * stay callable.
   */
  private boolean started;
  /**
   * Cleared by startCapture and set by captureFailed; while true, further failures are ignored and
   * onPostExecute skips captureComplete.
   */
  private boolean failed;

  /**
   * Accumulates result info such as elapsed time, error code, attestation and store types, and is
   * persisted under "extensions" on completion or failure. Only the error keys are cleared by a
   * new start, so other entries carry over between runs.
   */
  private Bundle responseExtensions = new Bundle();
  /**
   * Copies the static default when the instance is created, so later changes to that static do not
   * affect existing controllers.
   */
  private int terminationDelay = DEFAULT_TERMINATION_DELAY_MILLIS;

  /**
   * Started in startCapture and stopped into the response extensions on completion or failure.
   */
  private ElapsedTimer stopWatch = new ElapsedTimer("info.time");

  private CaptureCallback captureCompleteListener;

  /**
   * Holds the count last returned by getRegAttempts through notifyFailedRegistrationAttempt.
   */
  private int regAttemptCount = 0;

  @Override
  public void initialize(Context context, Bundle arguments) {
    this.context = context;
    this.arguments = arguments;
  }

  @Override
  public String getInstanceId() {
    Bundle args = getArguments();
    return args != null ? args.getString("extra.handler.id") : null;
  }

  @Override
  public String getAuthenticatorId() {
    Bundle args = getArguments();
    if(args != null) {
      return args.getString("extra.id");
    }
    return null;
  }

  /**
   * The argument string must match an enum constant name exactly; a missing or unknown name gives
   * null instead of throwing. getAuthenticationMode and getType follow the same rule.
   */
  @Override
  public Authenticator.Factor getFactor() {
    Bundle args = getArguments();
    if(args != null) {
      String factor = args.getString("extra.factor");
      if(factor != null) {
        try {
          return Authenticator.Factor.valueOf(factor);
        } catch(IllegalArgumentException e) {
          return null;
        }
      }
    }
    return null;
  }

  @Override
  public AuthMode.AuthenticationMode getAuthenticationMode() {
    Bundle args = getArguments();
    if(args != null) {
      String mode = args.getString("extra.authentication.mode");
      if(mode != null) {
        try {
          return AuthMode.AuthenticationMode.valueOf(mode);
        } catch(IllegalArgumentException e) {
          return null;
        }
      }
    }
    return null;
  }

  @Override
  public Authenticator.Type getType() {
    Bundle args = getArguments();
    if(args != null) {
      String factor = args.getString("extra.type");
      if(factor != null) {
        try {
          return Authenticator.Type.valueOf(factor);
        } catch(IllegalArgumentException e) {
          return null;
        }
      }
    }
    return null;
  }

  /**
   * Bundle.getString with a default returns that default when the key is absent or mapped to null.
   */
  @Override
  public String getExtension(String key, String defaultValue) {
    Bundle extensions = getExtensions();
    if(extensions == null) {
      return defaultValue;
    }
    return extensions.getString(key, defaultValue);
  }

  @Override
  public Bundle getExtensions() {
    Bundle args = getArguments();
    if(args != null) {
      return args.getBundle("extra.extensions");
    }
    return null;
  }

  /**
   * Extensions are held as strings. parseBoolean gives true only for "true" in any case, so a
   * present value such as "yes" yields false, not the default.
   */
  @Override
  public boolean getBooleanExtension(String key, boolean defaultValue) {
    Bundle extensions = getExtensions();
    if(extensions != null) {
      String value = extensions.getString(key);
      if(value != null) {
        return Boolean.parseBoolean(value);
      }
    }
    return defaultValue;
  }

  /**
   * A present but non-integer value such as "12.5" makes parseInt throw, and the default is
   * returned.
   */
  @Override
  public int getIntegerExtension(final String key, final int defaultValue) {
    Bundle extensions = getExtensions();
    if(extensions != null) {
      String value = extensions.getString(key);
      if(value != null) {
        try {
          return Integer.parseInt(value);
        } catch(NumberFormatException e) {
          return defaultValue;
        }
      }
    }
    return defaultValue;
  }

  @Override
  public float getFloatExtension(String key, float defaultValue) {
    Bundle extensions = getExtensions();
    if(extensions != null) {
      String value = extensions.getString(key);
      if(value != null) {
        try {
          return Float.valueOf(value);
        } catch(NumberFormatException e) {
          return defaultValue;
        }
      }
    }
    return defaultValue;
  }

  @Override
  public double getDoubleExtension(String key, double defaultValue) {
    Bundle extensions = getExtensions();
    if(extensions != null) {
      String value = extensions.getString(key);
      if(value != null) {
        try {
          return Double.valueOf(value);
        } catch(NumberFormatException e) {
          return defaultValue;
        }
      }
    }
    return defaultValue;
  }

  @Override
  public boolean isRegistration() {
    Bundle args = getArguments();
    return args != null && args.getBoolean("extra.registration", false);
  }

  /**
   * Depends on the authentication mode, not on the registration flag;
   * throwCaptureCompleteException uses it to pick error code 2002 over 2001.
   */
  @Override
  public boolean isEnrol() {
    return getAuthenticationMode() == AuthMode.AuthenticationMode.ENROL;
  }

  /**
   * A key counts as present only if it maps to a non-null String; a value of another type reads as
   * null here.
   */
  @Override
  public boolean isExtensionPresent(String key) {
    Bundle extensions = getExtensions();
    return extensions != null && extensions.getString(key) != null;
  }

  /**
   * Starts the capture operation.
   */
  @Override
  public void startCapture() {
    // Resetting failed and the error keys lets the same controller start again after a failure.
    this.started = true;
    this.failed = false;
    getResponseExtensions().remove("info.error.code");
    getResponseExtensions().remove("info.error.message");
    stopWatch.start();
  }

  /**
   * Checks to make sure the controller is properly started. A {@code java.lang.IllegalStateException} is thrown in case of an error.
   */
  protected void checkIfStarted() {
    if(!started) {
      throw new IllegalStateException("The controller is not started.");
    }
  }

  /**
   * Checks whether or not the capture operation has already been started.
   *
   * @return True if the operation has already started, false otherwise.
   */
  protected boolean isStarted() {
    return started;
  }

  /**
   * Cancels the capture operation if it has been started and reports it as failed.
   */
  @Override
  public void cancelCapture() {
    if(!isStarted()) {
      return;
    }
    // Reports error code 5 with no message; if a failure was already reported since the last
    // start, captureFailed ignores it.
    captureFailed(5, null);
  }

  public void setCaptureCompleteListener(CaptureCallback l) {
    Log.d("DAON", "BaseCaptureController setCaptureCompleteListener");
    captureCompleteListener = l;
  }

  public CaptureCallback getCaptureCompleteListener() {
    return captureCompleteListener;
  }

  /**
   * The subclass hook runs first, so if it throws, nothing is persisted or notified here. The
   * token and elapsed time are added before the bundle is stored, so the stored copy includes
   * them. The callback is told of success before the listener gets the key or key list.
   */
  protected void captureComplete(final CaptureCallback listenerDelegate) throws Exception {
    onCaptureComplete();

    // The token is the current epoch time in milliseconds as a decimal string.
    getResponseExtensions().putString("token", String.valueOf(System.currentTimeMillis()));
    stopWatch.stop(getResponseExtensions());
    StorageHelper.setBundle(getContext(), "extensions", getResponseExtensions());
    if(isNotifyListenerOfClientCaptureComplete()) {
      notifyListenerOfTerminateSuccess(listenerDelegate);
    }

    if(isRegistration()) {
      notifyRegisterComplete(getKey());
    } else {
      notifyAuthenticateComplete(getKeyList());
    }
  }

  @Override
  public void completeCapture() {
    // Completes with no callback, so only the CaptureListener hears the result.
    completeCapture(null);

  }

  @Override
  public void completeCapture(final CaptureCallback l) {

    // Throws IllegalStateException if startCapture has not run.
    checkIfStarted();
    completeCaptureAndRegisterKeys(l);
  }

  @Override
  public void completeCaptureWithError(final PasscodeError error) {
    checkIfStarted();
    // With no cancel flag, whether the listener destroys the controller comes from
    // destroyOnFailed.
    captureFailed(error.getCode(), error.getMessage());
  }

  @Override
  public void completeCaptureWithError(final PasscodeError error, final boolean cancel) {
    checkIfStarted();
    // The cancel value is passed to the listener as its destroy flag.
    captureFailed(error.getCode(), error.getMessage(), Boolean.valueOf(cancel));
  }



  /**
   * Destroys this instance and notifies the listener.
   */
  @Override
  public void destroy() {
    notifyDestroyed();
  }

  /**
   * Read, increment and write back: a stored value of 2 is saved and returned as 3.
   */
  protected int getRegAttempts() {
    String key = getRegCounterStorageId();
    int count = AuthPreferences.instance().getInt(getContext(), key);
    AuthPreferences.instance().putInt(getContext(), key, ++count);
    return count;
  }

  /**
   * @see CaptureController#getTerminationDelay()
   */
  @Override
  public int getTerminationDelay() {
    return terminationDelay;
  }

  /**
   * @see CaptureController#setTerminationDelay(int)
   */
  @Override
  public void setTerminationDelay(int delay) {
    this.terminationDelay = delay;
  }

  /**
   * Creates the authenticator keys in the background and then completes the capture operation.
   *
   * @param listenerDelegate The callback notified of the result.
   */
  protected void completeCaptureAndRegisterKeys(final CaptureCallback listenerDelegate) {
    // AsyncTask runs doInBackground off the main thread and onPostExecute on it. An exception
    // raised while starting the task is reported the same way as one from the task itself.
    try{
      new RegisterKeysTask(listenerDelegate).execute();
    }catch(Exception e){
      throwCaptureCompleteException(e, getContext().getString(R.string.data_capture_failed), listenerDelegate);
    }
  }

  /**
   * Notifies the {@link CaptureListener} instance this instance has been destroyed.
   */
  protected void notifyDestroyed() {
    // Each notify method is a no-op when no listener has been set.
    if(listener != null) {
      listener.onDestroyed(this);
    }
  }

  protected void notifyVerificationAttemptFailed(Bundle bundle) {
    if(this.listener != null) {
      Log.d("DAON", "ctrlr verification attempt failed");
      this.listener.onVerificationAttemptFailed(this, bundle);
    }
  }

  /**
   * Notifies the {@link CaptureListener} instance the register operation is complete.
   *
   * @param key The registered key.
   */
  protected void notifyRegisterComplete(String key) {
    // The destroy flag comes from an overridable hook that returns true by default.
    boolean destroy = destroyOnRegisterComplete();
    notifyRegisterComplete(key, destroy);
  }

  /**
   * Notifies the {@link CaptureListener} instance the authenticate operation is complete.
   *
   * @param keys The authenticator keys.
   */
  protected void notifyAuthenticateComplete(String[] keys) {
    boolean destroy = destroyOnAuthenticateComplete();
    notifyAuthenticateComplete(keys, destroy);
  }

  /**
   * Notifies the {@link CaptureListener} instance the terminate operation is complete.
   */
  protected void notifyTerminateComplete() {
    boolean destroy = destroyOnTerminateComplete();
    notifyTerminateComplete(destroy);
  }

  /**
   * Notifies the {@link CaptureListener} instance the capture operation failed.
   *
   * @param errorCode    The error code.
   * @param errorMessage The error message.
   */
  protected void notifyFailed(int errorCode, String errorMessage) {
    boolean destroy = destroyOnFailed();
    notifyFailed(errorCode, errorMessage, destroy);
  }

  protected boolean isCaptureFailed() {
    return failed;
  }

  protected void setCaptureFailed(boolean failed) {
    this.failed = failed;
  }

  protected void notifyRegisterComplete(final String key, final boolean destroy) {
    if(listener != null) {
      Log.d("DAON", "ctrlr notify register complete");
      listener.onRegisterComplete(this, key, destroy);
    }
  }

  protected void notifyAuthenticateComplete(final String[] keys, final boolean destroy) {
    if(listener != null) {
      listener.onAuthenticateComplete(this, keys, destroy);
    }
  }

  protected void notifyTerminateComplete(final boolean destroy) {
    if(listener != null) {
      listener.onTerminateComplete(this, destroy);
    }
  }

  protected void notifyFailed(final int errorCode, final String errorMessage, final boolean destroy) {
    if(listener != null) {
      Log.d("DAON", "ctrlr notify failed");
      listener.onFailed(this, errorCode, errorMessage, destroy);
    }
  }

  protected void captureFailed(final int errorCode, final String errorMessage) {
    captureFailed(errorCode, errorMessage, null);
  }

  /**
   * Acts only on the first failure since startCapture. It records the code and message, stops the
   * timer and persists the extensions. A null cancel leaves the destroy choice to destroyOnFailed,
   * and otherwise its value is used. For example, cancelCapture after completeCaptureWithError
   * reports nothing more.
   */
  protected void captureFailed(final int errorCode, final String errorMessage, final Boolean cancel) {
    if(!failed) {
      Log.d("DAON", "ctrlr captureFailed");
      failed = true;
      getResponseExtensions().putInt("info.error.code", errorCode);
      getResponseExtensions().putString("info.error.message", errorMessage);
      if(getResponseExtensions() != null) {
        stopWatch.stop(getResponseExtensions());
        StorageHelper.setBundle(getContext(), "extensions", getResponseExtensions());
      }
      if(cancel == null) {
        notifyFailed(errorCode, errorMessage);
      } else {
        notifyFailed(errorCode, errorMessage, cancel.booleanValue());
      }
    }
  }

  /**
   * The callback receives a ClientError result before the listener is told of the failure.
   */
  protected void throwCaptureCompleteClientError(final PasscodeError error, final CaptureCallback captureCallback) {
    notifyListenerOfClientError(error, captureCallback);
    captureFailed(error.getCode(), error.getMessage());
  }

  /**
   * The code is 2002 in enrol mode and 2001 otherwise; the message is the exception's localized
   * message, which may be null. The callback also receives the exception itself.
   */
  protected void throwCaptureCompleteException(final Exception exception, final String msg, final CaptureCallback listenerDelegate) {
    Log.e("DAON", msg, exception);
    int errorCode = isEnrol() ? 2002 : 2001;
    final String errorMessage = exception.getLocalizedMessage();
    if(listenerDelegate != null) {
      listenerDelegate.onCaptureComplete(new AuthResult("ClientError", new PasscodeError(errorCode, errorMessage), exception));
    }
    captureFailed(errorCode, errorMessage);
  }

  /**
   * throwException is passed on as the listener's destroy flag.
   */
  protected void throwCaptureCompleteClientError(final PasscodeError error, final CaptureCallback listenerDelegate, boolean throwException) {
    notifyListenerOfClientError(error, listenerDelegate);
    captureFailed(error.getCode(), error.getMessage(), Boolean.valueOf(throwException));
  }

  protected void notifyListenerOfTerminateSuccess(final CaptureCallback listenerDelegate) {
    Log.d("dsmg", "notifyListenerOfTerminateSuccess");
    if(listenerDelegate != null) {
      listenerDelegate.onCaptureComplete(new AuthResult("TerminateSuccess"));
    }
  }

  protected void notifyListenerOfClientError(final PasscodeError error, final CaptureCallback listenerDelegate) {
    if(listenerDelegate != null) {
      listenerDelegate.onCaptureComplete(new AuthResult("ClientError", error));
    }
  }

  /**
   * Subclasses override these hooks to keep the controller alive after the matching notification.
   */
  protected boolean destroyOnRegisterComplete() {
    return true;
  }

  protected boolean destroyOnAuthenticateComplete() {
    return true;
  }

  protected boolean destroyOnTerminateComplete() {
    return true;
  }

  protected boolean destroyOnFailed() {
    return true;
  }

  @Override
  public void setListener(CaptureListener listener) {
    this.listener = listener;
  }

  protected CaptureListener getControllerListener() {
    return listener;
  }

  protected Context getContext() {
    return context;
  }

  protected Bundle getArguments() {
    return arguments;
  }

  /**
   * This alias names the key pair that RegisterKeysTask creates; a null value sends the task down
   * the counter-reset path.
   */
  protected String getKey() {
    Bundle args = getArguments();
    if(args != null) {
      return args.getString("extra.key");
    }
    return null;
  }

  protected String[] getKeyList() {
    Bundle args = getArguments();
    if(args != null) {
      return args.getStringArray("extra.keys");
    }
    return null;
  }

  protected ElapsedTimer getStopWatch() {
    return stopWatch;
  }

  /**
   * Creates the pair under getKey() with the given creation properties; subclasses may override
   * how keys are made.
   */
  protected void createAuthenticatorKeys(SecureKeyStore keyStore, String id, Bundle args) throws Exception {
    keyStore.createKeyPair(getKey(), args);
  }

  @Override
  public int getCurrentRegAttempt() {
    // Returns the stored failure count plus one without changing it, for example stored 2 gives
    // attempt 3. A controller that keeps the base counter id gets 0.
    if(getRegCounterStorageId().equals("")) {
      return 0;
    }
    return AuthPreferences.instance().getInt(getContext(), getRegCounterStorageId()) + 1;
  }

  @Override
  public Bundle getResponseExtensions() {
    return responseExtensions;
  }

  @Override
  public void putResponseExtension(String key, String value) {
    getResponseExtensions().putString(key, value);
  }

  /**
   * Falls back to "None" when no enrolment storage type is recorded for this authenticator.
   */
  protected String getDataStorageType() throws Exception {
    String type = StorageHelper.getEnrolmentStorageType(getContext(), this.getAuthenticatorId());
    if(type == null) {
      type = "None";
    }
    return type;
  }

  /**
   * Subclasses override this to give the preferences key used by the registration attempt counter.
   */
  protected String getRegCounterStorageId() {
    return "";
  }

  @Override
  public void resetRegistrationAttempts() {
    String key = getRegCounterStorageId();
    AuthPreferences.instance().putInt(getContext(), key, 0);
  }

  @Override
  public void notifyFailedRegistrationAttempt() {
    // Increments the persisted counter and exposes the new value in the response as
    // "info.attempts".
    regAttemptCount = getRegAttempts();
    getResponseExtensions().putInt("info.attempts", regAttemptCount);
  }

  /**
   * Passes the four capture data keys to StorageHelper.saveStrings under the "extensions" store.
   */
  protected void clearCaptureData() {
    String[] keys = {"capture.schemeId", "capture.iv", "capture.data", "capture.cdek"};
    StorageHelper.saveStrings(getContext(), "extensions", keys);
  }

  /**
   * Called on the background thread; returning false ends the task with no result reported to
   * anyone.
   */
  protected abstract boolean preCompleteCapture(final CaptureCallback l);

  /**
   * Called on the main thread from onPostExecute; a thrown exception is reported through
   * throwCaptureCompleteException.
   */
  protected abstract void onCaptureComplete() throws Exception;

  protected abstract boolean isNotifyListenerOfClientCaptureComplete();

  /**
   * Called on the background thread when no new key is created.
   */
  protected abstract void resetAttemptsOnSuccess();

  protected class RegisterKeysTask extends AsyncTask<Void, Void, BaseCaptureController.TaskResult> {

    private final CaptureCallback captureCallback;

    public RegisterKeysTask(CaptureCallback captureCallback) {
      this.captureCallback = captureCallback;
    }

    @Override
    protected BaseCaptureController.TaskResult doInBackground(Void... params) {
      try {
        boolean completeCapture = preCompleteCapture(captureCallback);
        if(!completeCapture) {
          return new BaseCaptureController.TaskResult(null, completeCapture);
        }
        Bundle extras = new Bundle();
        // These extras select the key store: EC is requested, and a keyStoreOrder extension is
        // forwarded when present.
        extras.putString("key.property.algorithm", "EC");
        String keyStoreOrder = getExtension("keyStoreOrder", null);
        if(keyStoreOrder != null) {
          extras.putString("keyStoreOrder", keyStoreOrder);
        }
        SecureKeyStore keyStore = CryptoFactory.getKeyStoreInstance(getContext(), extras);
        String regChallenge = null;

        // A key is created only when an alias is given and the store lacks it. A null alias or an
        // existing key takes the else branch, which treats the run as verification.
        if(getKey() != null && !(keyStore.hasKey(getKey()))) {
          // A fresh Bundle keeps the key creation properties apart from the store selection
          // extras.
          extras = new Bundle();

          regChallenge = getExtension("key.attestation.challenge", null);
          if(regChallenge != null) {
            // The challenge extension is Base64 text; malformed input makes decode throw
            // IllegalArgumentException, which the catch below turns into a failed result.
            extras.putByteArray("key.property.attestation.challenge", Base64.decode(regChallenge, Base64.DEFAULT));
          }
          long signTimeout = StorageHelper.getDefaultStorage(getContext()).getSignTimeout(getAuthenticatorId());
          // The sign timeout is in milliseconds and is truncated to whole seconds, so 30500
          // becomes 30.
          int duration = (int) (signTimeout / 1000);
          extras.putInt("key.property.validity.duration", duration);

          createAuthenticatorKeys(keyStore, getKey(), extras);

          if(regChallenge != null) {
            String keyAttestation = keyStore.getKeyAttestationData(getKey());
            if(keyAttestation != null) {
              getResponseExtensions().putString("key.attestation", keyAttestation);
            } else {
              // When attestation was requested but the store returns none, the fixed value "p" is
              // written instead.
              getResponseExtensions().putString("key.attestation", "p");
            }
          }

          getResponseExtensions().putString("keyStoreType", keyStore.getType());
          getResponseExtensions().putString("dataStoreType", getDataStorageType());

          return new BaseCaptureController.TaskResult(null, true);
        } else {
          // The shared Counter is reset for every factor except SILENT.
          if(getFactor() != Authenticator.Factor.SILENT) {
            Counter.getInstance().reset();
          }

          resetAttemptsOnSuccess();

          return new BaseCaptureController.TaskResult(null, true);
        }
      } catch(Exception e) {
        return new BaseCaptureController.TaskResult(e, false);
      }
    }

    @Override
    protected void onPostExecute(BaseCaptureController.TaskResult result) {
      // A background exception is reported as a failure with the generic capture error string.
      if(result.getException() != null) {
        throwCaptureCompleteException(result.getException(), getContext().getString(R.string.data_capture_failed), captureCallback);
        return;
      }

      // False here means preCompleteCapture declined, so nothing further is reported. Nor is it
      // after a failure, such as a cancel, was reported while the task ran.
      if(result.isPerformCaptureComplete() && !isCaptureFailed()) {
        try {
          captureComplete(captureCallback);
        } catch(Exception e) {
          throwCaptureCompleteException(e, getContext().getString(R.string.data_capture_failed), captureCallback);
        }
      }
    }
  }

  protected class TaskResult {

    /**
     * A non-null exception means failure; a null exception with performCaptureComplete false means
     * preCompleteCapture declined.
     */
    private final Exception exception;
    private final boolean performCaptureComplete;

    TaskResult(Exception exception, boolean performCaptureComplete) {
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

  /**
   * Public, non-final and without an initializer, so it is 0 unless assigned before a controller
   * is constructed.
   */
  public static int DEFAULT_TERMINATION_DELAY_MILLIS;
}

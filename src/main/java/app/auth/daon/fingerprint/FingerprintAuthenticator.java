/*
 * Implements the fingerprint factor on top of AbstractAuthenticator, adding silent registration,
 * key cleanup on deregister and reset, and a direct biometric signing path. register and
 * authenticate set registering, which isSilentRegistration and therefore isInteractive read, so a
 * silent option matters only during registration. performPreRegAndAuthChecks stores
 * accessBiometry, and sign later uses it to choose between the base signing flow and its own
 * BiometricAuth prompt. When the lifecycle owner is not yet resumed, sign hands the work to
 * ResumeListenerObserver. runOnMainThread moves the registration and removal of that observer onto
 * the main thread.
 */
package app.auth.daon.fingerprint;


import com.qualevik.sdk.authenticator.authenticator.AbstractAuthenticator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.KeyStoreException;
import java.security.SignatureException;

import errors.EncryptionException;
import app.crypto.core.CryptoFactory;
import app.crypto.core.SecureKeyStore;
import daon.authenticator.R;
import daon.authenticator.CaptureFragmentFactory;
import com.qualevik.sdk.authenticator.Authenticator;
import daon.authenticator.AuthenticatorSdk;
import app.auth.ui.AuthPreferences;
import app.capture.controller.CaptureCallback;
import app.capture.controller.AuthResult;
import app.fingerprint.auth.FingerprintCaptureAuthenticator;
import app.fingerprint.auth.FingerprintController;
import app.storage3.StorageHelper;
import biometric.BiometricAuth;
import biometric.AuthenticationCallback;
/**
 * Fingerprint factor built on AbstractAuthenticator. The two flags below hold per-operation state.
 * register and authenticate set registering, and the pre-registration and pre-authentication
 * checks set accessBiometry.
 */
public class FingerprintAuthenticator extends AbstractAuthenticator {


    /**
     * Set true by register and false by authenticate, and false until either runs;
     * isSilentRegistration requires it, so silent options are ignored outside registration.
     */
    private boolean registering;
    /**
     * Refreshed from the "access.biometry" option on every pre-check. When it is true, sign builds
     * its own BiometricAuth instead of calling the base sign.
     */
    private boolean accessBiometry = false;

    /**
     * The constructor is passed a handle to the Android Context in which this object was created
     * together with a handle to the {@link CaptureFragmentFactory}.
     *
     * @param context The Context in which this object was created
     * @param factory An instance of the class implementing the CaptureFragmentFactory interface
     */
    public FingerprintAuthenticator(Context context, CaptureFragmentFactory factory) {
        super(context, factory);
    }


    @Override
    public String authenticate(Authenticator.KeyInfo[] keys, Bundle options, Authenticator.AuthenticatorCallback callback) throws Exception {
        // Cleared so that a silent option passed during authentication cannot make isInteractive
        // return false.
        registering = false;
        return super.authenticate(keys, options, callback);
    }


    @Override
    public boolean deregister(String siteUserID, String publicKey, boolean isSoftDelete) throws Exception {

        // Local keys and key preferences are wiped only on a soft delete. The counter preference
        // below is removed in both cases, before the base deregister runs.
        if (isSoftDelete) {
            clearStoredKeys();
        }
        AuthPreferences.instance().remove(getContext(), "PREFS_DAON_FingerprintCounter");
        return super.deregister(siteUserID, publicKey, isSoftDelete);
    }

    /**
     * Removes the alias stored under "AuthKeyAlias" plus three fixed aliases, then the preferences
     * that describe the key. A failed key removal is logged, and the remaining removals still run.
     */
    private void clearStoredKeys() throws Exception {

        String keyAlias = AuthPreferences.instance().getString(getContext(), "AuthKeyAlias");
        removeKeyQuietly(getContext(), keyAlias);
        removeKeyQuietly(getContext(), "fingerprint");
        removeKeyQuietly(getContext(), "daon.fingerprint");
        removeKeyQuietly(getContext(), "daon.fingerprint2");

        AuthPreferences.instance().remove(getContext(), "AuthKeyVersion");
        AuthPreferences.instance().remove(getContext(), "AuthKeyAlias");
        AuthPreferences.instance().remove(getContext(), "df2Mode");
    }

    /**
     * Catches every Exception, including one from getKeyStore2, so key removal itself never throws
     * to the caller. A KeyStoreException gets a short warning; any other exception is logged with
     * its message and a full stack trace.
     */
    private static void removeKeyQuietly(Context context, String keyName) throws Exception {

        try {
            SecureKeyStore keyStore = getKeyStore2(context);
            keyStore.removeKey(keyName);
        } catch (KeyStoreException ex) {
            Log.w("ACME", "Failed to remove " + keyName + " probably because it has been invalidated by the OS");
        } catch (Exception ex) {
            // Log and continue
            Log.w("ACME", "Failed to remove " + keyName + ". " + ex.getMessage());
            // The stack trace is rendered into a string so that it goes to the same log tag rather
            // than to standard error.
            StringWriter sw = new StringWriter();
            ex.printStackTrace(new PrintWriter(sw));
            Log.w("ACME", sw.toString());
        }
    }

    /**
     * Each call builds a fresh parameter Bundle that requests an EC key store and asks
     * CryptoFactory for an instance.
     */
    protected static SecureKeyStore getKeyStore2(Context ctx) throws EncryptionException {

        Bundle params = new Bundle();
        params.putString("key.property.algorithm", "EC");
        return CryptoFactory.getKeyStoreInstance(ctx, params);
    }

    @Override
    public Class<?> getDefaultController() {
        // The SDK parameter is read as a string and parsed. An absent value, or anything other
        // than "true" in any letter case, selects FingerprintController.
        if (isBiometricApiControllerEnabled()) {
            return FingerprintCaptureAuthenticator.class;
        } else {
            return FingerprintController.class;
        }
    }

    private boolean isBiometricApiControllerEnabled() {
        return Boolean.parseBoolean(AuthenticatorSdk.getInstance().getParameters().getString("com.qualevik.sdk.enableBiometricApiController", "false"));
    }

    @Override
    public Authenticator.Factor getFactor() {
        return Authenticator.Factor.FINGERPRINT;
    }

    @Override
    public Bitmap getIcon() {

        return BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_authenticator_fingerprint);
    }

    @Override
    public AbstractAuthenticator.ErrorInfo getNoBiometricsError() {
        // Error code 11 is the same code that register reports when a silent registration finds no
        // enrolled prints.
        return new AbstractAuthenticator.ErrorInfo(11, getContext().getString(R.string.error_no_prints));
    }

    @Override
    public Authenticator.Protection getProtection() {
        return Authenticator.Protection.HARDWARE;
    }

    @Override
    public boolean isEnrolled() {
        return BiometricAuth.isEnrolled(getContext());
    }

    @Override
    public boolean isSupported() {
        return BiometricAuth.isSupported(getContext());
    }

    @Override
    public void performPreRegAndAuthChecks(boolean checkIfEnrolled, Bundle options) throws Exception {
        super.performPreRegAndAuthChecks(checkIfEnrolled, options);
        // Read after the base checks, so if those throw, accessBiometry keeps its previous value.
        accessBiometry = getBooleanOrDefault(options, "access.biometry", false);
    }

    @Override
    public String register(String siteUserID, Bundle params, Authenticator.AuthenticatorCallback callback) throws Exception {
        registering = true;
        // On the silent path, registration is started and finished here with no interactive
        // capture. Otherwise the base class runs the normal flow.
        if (isSilentRegistration(params)) {

            if (!isEnrolled()) {
                // With no enrolled prints, the storage type is saved under this authenticator's ID
                // before startRegistration runs, ahead of the error reported below.
                StorageHelper.saveStorageType(getContext(), getID(), getKeyStoreOrderExtension(params));
            }
            startRegistration(siteUserID, params, callback);

            // Enrollment is checked again rather than reusing the earlier result. If enrolled,
            // registration completes; if not, error 11 is reported with the no-prints message.
            if (isEnrolled()) {
                completeRegistration();
            } else {
                reportError(true, 11, getContext().getString(R.string.error_no_prints));
            }

            // The instance ID is returned in both outcomes, because the error travels through
            // reportError rather than through an exception.
            return getUniqueInstanceId();
        } else {
            return super.register(siteUserID, params, callback);
        }
    }

    @Override
    protected boolean isInteractive(Bundle bundle) {
        // Returns false only during a silent registration. Since authenticate clears registering,
        // every authentication counts as interactive.
        return !isSilentRegistration(bundle);
    }

    // Silent only while registering and when "silent.registration" or "silent" is "true"
    private boolean isSilentRegistration(Bundle bundle) {
        return registering && (getBooleanOrDefault(bundle, "silent.registration", false) || getBooleanOrDefault(bundle, "silent", false));
    }

    /**
     * Options arrive as strings. A null bundle or a missing key gives the default, and any value
     * other than "true" in any letter case parses to false.
     */
    private boolean getBooleanOrDefault(Bundle bundle, String key, boolean defaultValue) {
        if (bundle != null) {
            String value = bundle.getString(key);
            if (value != null) {
                return Boolean.parseBoolean(value);
            }
        }
        return defaultValue;
    }

    @Override
    public void reset() throws Exception {
        super.reset();
        clearStoredKeys();

        AuthPreferences.instance().remove(getContext(), "PREFS_DAON_FingerprintCounter");
    }

    @Override
    public void sign(LifecycleOwner lifecycleOwner, String keyAlias, String keystore, byte[] txData, AuthenticationCallback listener) throws Exception {

        if (!accessBiometry) {
            super.sign(lifecycleOwner, keyAlias, keystore, txData, listener);
        } else {
            if (lifecycleOwner == null) {
                // Falls back to the owner held statically on FingerprintController. If that is
                // also null, the SignatureException below is thrown.
                lifecycleOwner = FingerprintController.lifecycleOwner;
            }
            if (lifecycleOwner == null) {
                throw new SignatureException("No owner is available for authentication");
            }
            BiometricAuth biometricAuth = new BiometricAuth(getContext(), lifecycleOwner, keyAlias, 26, getKeyStoreProperties(keystore));

            // Authenticate now if the owner is resumed, otherwise wait until it resumes
            if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                // DelegatingAuthCallback forwards every event to listener. It also reports failed
                // fingerprint attempts to the SDK callback and the final outcome to
                // captureCompleteListener2.
                authenticate(biometricAuth, txData, new DelegatingAuthCallback(this, getCallback(), listener, FingerprintController.captureCompleteListener2));
            } else {
                // When ON_RESUME arrives, the observer makes the same authenticate call. Adding it
                // goes through runOnMainThread, because a Lifecycle only accepts observers on the
                // main thread.
                ResumeListenerObserver observer = new ResumeListenerObserver(this, lifecycleOwner, biometricAuth, txData, listener);
                runOnMainThread(new AddObserverRunnable(lifecycleOwner, observer));
            }
        }
    }

    /**
     * Static bridge that lets ResumeListenerObserver, in the same package, use the private
     * instance helper.
     */
    static void runOnMainThread(FingerprintAuthenticator authenticator, Runnable runnable) {
        authenticator.runOnMainThread(runnable);
    }

    private void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs inline and synchronously. From any other thread it
        // is queued on a new main-looper Handler and runs later.
        if ((Looper.myLooper() == Looper.getMainLooper() ? 1 : 0) != 0) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    private static void addObserver(LifecycleOwner owner, LifecycleObserver observer) {
        owner.getLifecycle().addObserver(observer);
    }

    /**
     * Public entry point used by AddObserverRunnable; it delegates directly to the private helper.
     */
    public static void addLifecycleObserver(LifecycleOwner owner, LifecycleObserver observer) {
        addObserver(owner, observer);
    }

    /**
     * Wraps the caller's AuthenticationCallback. Each event goes to the delegate first, and extra
     * notices then go to the SDK callback or the capture listener when they are non-null.
     */
    static class DelegatingAuthCallback implements AuthenticationCallback {

        AuthenticationCallback delegate;
        Authenticator authenticator;
        CaptureCallback listener;
        Authenticator.AuthenticatorCallback callback;

        public DelegatingAuthCallback(Authenticator auth, Authenticator.AuthenticatorCallback cb, AuthenticationCallback del, CaptureCallback listener) {
            authenticator = auth;
            callback = cb;
            delegate = del;
            this.listener = listener;
        }

        @Override
        public void onAuthenticationAttempt(int attemptNumber, boolean passphraseAttempt) {
            delegate.onAuthenticationAttempt(attemptNumber, passphraseAttempt);

            // A passphrase attempt reaches only the delegate. A fingerprint attempt also raises
            // onVerificationAttemptFailed with the number in the Bundle; for example, attempt 2
            // gives the key "attempt" the value 2.
            if (callback != null && !passphraseAttempt) {
                Bundle b = new Bundle();
                b.putInt("attempt", attemptNumber);
                callback.onVerificationAttemptFailed(authenticator, b);
            }
        }

        @Override
        public void onAuthenticationComplete(byte[] authenticator) {
            Log.d("ff2", "sign:complete");
            delegate.onAuthenticationComplete(authenticator);
            if (listener != null) {
                // After the delegate has the signed bytes, any listening capture UI is told to
                // finish with a success result.
                listener.onCaptureComplete(new AuthResult("TerminateSuccess"));
            }
        }

        @Override
        public void onAuthenticationFailed(int failureCount, CharSequence message) {
            delegate.onAuthenticationFailed(failureCount, message);
            if (listener != null) {
                // A failure ends the capture with a failure result, again only after the delegate
                // has been notified.
                listener.onCaptureComplete(new AuthResult("TerminateFailure"));
            }
        }

    }

    @Override
    public String getID() {
        // Fixed identifier that register also passes to StorageHelper.saveStorageType as the key
        // for the saved storage type.
        return "0749093b-c359-4304-b07d-dc786a76a31a";
    }

    @Override
    public String getName() {
        return "Android Local Biometrics Authenticator";
    }

    /**
     * This method must return an integer representing the version of the Authenticator
     *
     * @return the version code of the Authenticator
     */
    @Override
    public int getVersionCode() {
        return 2;
    }

    @Override
    public String getDescription() {
        return "Acme Fingerprint Authenticator";
    }


    /**
     * This method must return a Human readable string representing the version of the Authenticator
     *
     * @return Implementations must return the version of the Authenticator
     */
    @Override
    public String getVersionName() {
        return "1.1.0.0";
    }


    @Override
    public String[] getEncryptedFilenames() {
        // No encrypted files are declared; the result is an empty array, not null.
        return new String[0];
    }

}

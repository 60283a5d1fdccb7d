package biometric;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import java.security.Signature;

import auth.AuthCallback;
import auth.AuthenticatorFactory;
import auth.BaseAuthenticator;
import auth.SamsungFingerprintAuthenticator;

/**
 * <p>
 *     Biometric authentication helper library.
 * </p>
 */
public class BiometricAuth extends KeyStoreManager {
    /**
     * Set by every constructor, which throws rather than leave it null. Later code still checks
     * for null before use.
     */
    private BaseAuthenticator provider;
    /**
     * Prompt settings handed to provider.start2 on each authenticate call. The setters below fill
     * the keys "allowed", "confirmation", "title", "subtitle", "description" and "negative".
     */
    private Bundle options2 = new Bundle();
    /**
     * Failed scans in the current authenticate call only, so it starts again from zero on each
     * call.
     */
    private int attemptCount = 0;



    /*
     *
     * Helper functions
     *
     */
    /**
     * <p>
     *     Returns true if fingerprint scanner is identified.
     * </p>
     * @param context Android context.
     * @return true if fingerprint scanner is identified.
     */
    public static boolean isSupported(Context context) {
        // A null lifecycle is used because this only queries the hardware and never starts a
        // prompt.
        BaseAuthenticator provider = AuthenticatorFactory.create(context, null);
        return provider != null && provider.isSupported();
    }

    /**
     * <p>
     *     Returns true if fingerprint scan and valid fingerprint entries are verified.
     * </p>
     * @param context Android context.
     * @return true if fingerprint scan and valid fingerprint entries are verified.
     */
    public static boolean isEnrolled(Context context) {
        BaseAuthenticator provider = AuthenticatorFactory.create(context, null);
        return provider != null && provider.hasEnrolled();
    }


    // Legacy support check
    private static boolean supportsLegacyProvider(Context context) {
        Build.MANUFACTURER.toLowerCase().contains("asus");
        BaseAuthenticator provider = AuthenticatorFactory.create(context, null);
        // Legacy means the factory returned a SamsungFingerprintAuthenticator. Any other provider,
        // or none, counts as not legacy.
        return provider != null && provider instanceof SamsungFingerprintAuthenticator;
    }

    /*
     *
     * Actual init functions
     *
     */
    /**
     * Initialize BiometricAuth
     * @param context Context to use.
     * @param lifecycle Lifecycle binding for fingerprint.
     * @param keyName Keystore key name to use.
     * @param options Authentication options (required)
     * @param timeLimit Extra settings passed on to the key store manager.
     * @throws Exception Exception on errors.
     */
    public BiometricAuth(Context context, LifecycleOwner lifecycle, String keyName, int options, Bundle timeLimit) throws Exception {
        // Without the legacy provider, option flag 4 is added
        super(context, keyName, !supportsLegacyProvider(context) ? options | 4 : options, timeLimit);
        // Throw here rather than keep an instance whose authenticate, cancel and queries would
        // have no provider behind them.
        provider = AuthenticatorFactory.create(context, lifecycle);
        if (provider == null) {
            throw new UnsupportedOperationException("No biometrics support");
        }
    }


    /**
     * Initialize BiometricAuth for an activity.
     * @param activity Activity to use.
     * @param keyName Keystore key name to use.
     * @param options Authentication options (required)
     * @param timeLimit Extra settings passed on to the key store manager.
     * @throws Exception Exception on errors.
     */
    public BiometricAuth(FragmentActivity activity, String keyName, int options, Bundle timeLimit) throws Exception {
        this(activity, activity, keyName, options, timeLimit);
        // Replaces the provider made by the delegated constructor with one bound to the activity.
        provider = AuthenticatorFactory.createForActivity(activity);
        if (provider == null) {
            throw new UnsupportedOperationException("No biometrics support");
        }
    }

    /**
     * Initialize BiometricAuth for a fragment.
     * @param fragment Activity fragment to use.
     * @param keyName Keystore key name to use.
     * @param options Authentication options (required)
     * @param timeLimit Extra settings passed on to the key store manager.
     * @throws Exception Exception on errors.
     */
    public BiometricAuth(Fragment fragment, String keyName, int options, Bundle timeLimit) throws Exception {
        // The fragment is the lifecycle owner. getContext returns null until the fragment is
        // attached.
        this(fragment.getContext(), fragment, keyName, options, timeLimit);
    }


    /*
     * Authenticate / Crypto Interface
     */
    private class AuthWaiter implements Runnable, AuthenticationCallback {
        private byte[] bytes;
        private AuthenticationCallback callback;

        /**
         * Stands in as the callback, so a thread blocked in authenticateAndWait is woken once the
         * final result arrives.
         */
        public AuthWaiter(byte[] bytes, AuthenticationCallback callback) {
            this.bytes = bytes;
            this.callback = callback;
        }

        @Override
        public void onAuthenticationAttempt(int countFailed, boolean isLockedOut) {
            // Attempts are only forwarded. The waiting thread stays blocked until the outcome is
            // complete or failed.
            callback.onAuthenticationAttempt(countFailed, isLockedOut);
        }

        @Override
        public void onAuthenticationComplete(byte[] signedWithKey) {
            callback.onAuthenticationComplete(signedWithKey);
            // Notify only after the caller's callback returns, so the waiting thread resumes with
            // the result already delivered.
            synchronized (this) {
                notify();
            }
        }

        @Override
        public void onAuthenticationFailed(int errorCode, CharSequence errString) {
            callback.onAuthenticationFailed(errorCode, errString);
            synchronized (this) {
                notify();
            }
        }

        @Override
        public void run() {
            authenticate(bytes, this);
        }
    }

    /**
     * Start authentication process
     * @param bytes Data to sign once authentication succeeds.
     * @param callback Receives the authentication result.
     */
    @Override
    public void authenticate(final byte[] bytes, final AuthenticationCallback callback) {
        // Resets the attempt counter and starts the prompt under one lock, so two calls cannot
        // start at the same time.
        synchronized (this) { // Only allow one at a time
            attemptCount = 0;
            // OPTION_AUTHENTICATION_PER_USE selects signing with the keystore key. Without it the prompt runs with
            // no crypto object and signAndNotify gets null.
            boolean useSignature = (getOptions() & OPTION_AUTHENTICATION_PER_USE) != 0;
            try {
                final Signature cryptoSignature = useSignature ? keystore.getSignature(getKeyName()) : null;
                provider.start2(cryptoSignature, options2, new AuthCallback() {
                    @Override
                    public void onError(int errorCode, CharSequence errString) {
                        if (errString != null) {
                            Log.i(Class.class.getName(), errString.toString());
                        }
                        callback.onAuthenticationFailed(errorCode, errString);
                    }

                    @Override
                    public void onSuccess() {
                        signAndNotify(bytes, cryptoSignature, callback);
                    }

                    @Override
                    public void onFailed(boolean lockout) {
                        attemptCount++;
                        // Lockout is passed on only when it comes with the first failed attempt.
                        // Every later failure reports false, with the count still rising.
                        if (lockout && attemptCount == 1) {
                            callback.onAuthenticationAttempt(attemptCount, lockout);
                        } else {
                            callback.onAuthenticationAttempt(attemptCount, false);
                        }
                    }
                });
            } catch (Exception e) {
                // An invalidated key gets its own code so callers can tell it apart from other
                // start failures.
                if (e instanceof KeyPermanentlyInvalidatedException) {
                    callback.onAuthenticationFailed(BiometricErrorCodes.ERROR_KEYS_INVALIDATED, getString(R.string.error_keys_invalidated));
                } else {
                    callback.onAuthenticationFailed(BiometricErrorCodes.ERROR_USER_NOT_AUTHENTICATED, e.getMessage());
                }
            }
        }
    }

    /**
     * Synchronous version of {@link BiometricAuth#authenticate(byte[], AuthenticationCallback)}.
     * On the UI thread it falls back to {@link BiometricAuth#authenticate(byte[], AuthenticationCallback)} without waiting.
     */
    @Override
    public void authenticateAndWait(final byte[] bytes, final AuthenticationCallback callback) throws InterruptedException {
        Handler handler = new Handler(Looper.getMainLooper());
        AuthWaiter waiter = new AuthWaiter(bytes, callback);
        // Blocking the main thread here would deadlock, because the waiter is posted to the main
        // looper. So the result is only delivered to the callback.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            authenticate(bytes, callback);
        } else {
            // The waiter's lock is taken before posting. Its notify cannot run until wait releases
            // the lock, so the wake-up cannot be lost.
            synchronized (waiter) {
                handler.post(waiter);
                waiter.wait();
            }
        }
    }

    /**
     * Cancel authentication prompt.
     */
    public void cancel() {
        synchronized (this) {
            if (provider != null) {
                provider.cancel();
            }
        }
    }

    /**
     * Returns true if authentication is currently in progress.
     * @return true if authentication is currently in progress.
     */
    public boolean isAuthenticating() {
        return provider != null && provider.isActive();
    }

    /**
     * Return true if there is at least one fingerprint enrolled and fingerprint check succeeds.
     * @return True if there is at least one fingerprint enrolled and fingerprint check succeeds.
     */
    public boolean isEnrolled() {
        return provider != null && provider.hasEnrolled();
    }

    /**
     * Return true if fingerprint scanner is available.
     * @return True if fingerprint scanner is available.
     */
    @Override
    public boolean isSupported() {
        return provider != null && provider.isSupported();
    }

    /*
     * Additional options
     */

    /**
     * Biometric allowed
     * @param allowed Allowed biometric authenticators.
     */
    public void setAllowedAuthenticators(int allowed) {
        options2.putInt("allowed", allowed);
    }

    /**
     * enable is unboxed for putBoolean, so passing null throws NullPointerException.
     */
    public void setConfirmationRequired(Boolean enable) {
        options2.putBoolean("confirmation", enable);
    }

    /**
     * Set biometric title
     * @param title Biometric prompt title
     */
    public void setTitle(String title) {
        // A null title is ignored and any earlier value is kept. The setters below work the same
        // way.
        if (title != null) {
            options2.putString("title", title);
        }
    }

    /**
     * Set biometric subtitle
     * @param subtitle Biometric prompt subtitle
     */
    public void setSubTitle(String subtitle) {
        if (subtitle != null) {
            options2.putString("subtitle", subtitle);
        }
    }

    /**
     * Set biometric description
     * @param description Biometric prompt description
     */
    public void setDescription(String description) {
        if (description != null) {
            options2.putString("description", description);
        }
    }

    /**
     * Set negative button text
     * @param negativeText Negative button text
     */
    public void setNegativeButtonText(String negativeText) {
        if (negativeText != null) {
            options2.putString("negative", negativeText);
        }
    }
}

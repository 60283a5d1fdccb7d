/*
 * Runs a fingerprint capture in a fragment used for registration. authenticate() builds an option
 * bit mask from extensions, global settings and the platform level. It then either builds a plain
 * factor silently and completes at once, or creates an IXAFingerprintFactor and starts it with a
 * handler whose callbacks report success, failures and attempts back through the base
 * CaptureFragment. The lifecycle overrides share the isAuthenticated, ignorePause, isVisible and
 * isAuthenticationComplete flags to decide when to start, restart or cancel a capture. An initial
 * registration that fails, or that stops before completing, removes the key under the fingerprint
 * alias from an EC key store.
 */
package com.qualevik.sdk.authenticator.capture.legacy;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.qualevik.sdk.authenticator.Authenticator;
import com.qualevik.sdk.authenticator.AuthenticatorSdk;
import daon.authenticator.CaptureFragmentFactory;
import com.qualevik.sdk.authenticator.GlobalAuthAttempts;
import com.qualevik.sdk.authenticator.R;
import com.qualevik.sdk.authenticator.authenticator.GlobalSettings;
import com.qualevik.sdk.authenticator.capture.CaptureFragment;
import com.qualevik.sdk.authenticator.keys.FingerprintKeys;
import com.qualevik.sdk.authenticator.util.SharedPreference;
import app.crypto.core.SecureKeyStore;
import app.crypto.core.CryptoFactory;
import errors.EncryptionException;
import com.qualevik.sdk.device.IXAAuthenticationHandler;
import com.qualevik.sdk.device.IXAFactor;
import com.qualevik.sdk.device.IXAFingerprintCaptureFragment;
import com.qualevik.sdk.device.IXAFingerprintFactor;
import com.qualevik.sdk.device.util.DeviceInfo;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStoreException;
import java.security.UnrecoverableKeyException;

public class RegisterFingerprintFragment extends CaptureFragment {

    public static final String CUSTOM_FINGER_CAPTURE_FRAGMENT_ID = "custom.finger.capture.fragment";
    /**
     * Set when a capture is started by start() or onResume(). Cleared when the fragment is hidden
     * or a pause is not ignored, so a later start() or onResume() can begin a new capture.
     */
    public boolean isAuthenticated = false;
    /**
     * Lets the first onPause after a start pass without cancelling. onPause then clears it, so
     * only a later pause can count as losing focus.
     */
    public boolean ignorePause = true;
    /**
     * Factor created by the latest non-silent authenticate(). It stays null before that and in the
     * silent path, which is why onVisible and onDestroy check it.
     */
    public IXAFingerprintFactor fp;
    public boolean backupAuthenticatorEnabled;
    public Delay fragmentFinishDelay = Delay.DEFAULT;
    /**
     * Last attempt number reported by the factor handler. It is copied into the info extensions
     * and into each attempt bundle.
     */
    public int attempt = 0;
    /**
     * Set on success or silent completion and reset by start(). It stops onPause from cancelling
     * and onStop from removing the key.
     */
    public boolean isAuthenticationComplete = false;
    public boolean isInitialRegistration;
    /**
     * Null means the key store has not been asked yet. The first isFingerprintAuthKeyPresent call
     * stores the answer for the life of this instance.
     */
    public Boolean cachedKeyPresent = null;

    public void authenticate() {
        Log.d("fingerfragment", "authenticate()");

        setMessagingEnabled(true);

        // Without an enrolled finger the capture fails at once with code 1001, which
        // getStatusMessage maps to the no-prints message.
        if (!IXAFingerprintFactor.hasRegisteredFinger(getContext())) {
            captureFailed(1001, getString(R.string.error_no_prints), 0);
            return;
        }

        try {
            // Initial registration means getKey() returns a value while no key exists yet under
            // the fingerprint alias. The corrupted-key exception leaves the flag at its previous
            // value and processing continues. Any other exception fails the capture with code 2.
            isInitialRegistration = getKey() != null && !isFingerprintAuthKeyPresent();
        } catch (UnrecoverableKeyException canaryKeyCorrupted) {
            Log.w("DAON", "Canary key corrupted. Continue processing.");
        } catch (Exception e) {
            captureFailed(2, "", 0);
            return;
        }
        Log.d("fingerfragment", "authenticate(): initialReg = " + isInitialRegistration);
        // Factor option flags
        int flags = 24;
        if (getKey() == null) {
            flags |= 2;

        }

        try {
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                flags |= 1;
            }
            if(getBooleanExtension("platformApiOnly", false)) {
                flags |= 0x20;
            }
            // enrollment.invalidate defaults to true, unlike the other extensions read here, so
            // bit 0x40 is set unless the extension is explicitly false.
            if(getBooleanExtension("enrollment.invalidate", true)) {
                flags |= 0x40;
            }
            if (backupAuthenticatorEnabled) {
                flags |= 0x80;
            }

            // Bit 0x100 is added only when isAPIVersionP() is true and the global setting does not
            // force the fingerprint API. The Boolean is unboxed in the comparison, so a null
            // setting throws and reaches the generic catch with code 2.
            Boolean forceFingerprintApi = GlobalSettings.getInstance().isForceFingerprintAPIUsage();
            if(DeviceInfo.isAPIVersionP() && forceFingerprintApi == false) {
                flags = flags | 0x100;
            }

            // Silent registration adds bit 4 and only builds a plain IXAFactor under the alias,
            // with no prompt and no handler. If the key cannot be recovered, the alias key is
            // reset and the factor is built once more; a second failure reaches the outer catch
            // blocks.
            if (isSilentRegistration()) {
                flags |= 4;

                try {
                    new IXAFactor(getActivity(),
                            FingerprintKeys.getKeyAlias(getContext()),
                            null, flags, null);
                } catch (UnrecoverableKeyException e) {
                    FingerprintKeys.resetKey(getContext());
                    new IXAFactor(getActivity(),
                            FingerprintKeys.getKeyAlias(getContext()),
                            null, flags, null);
                }

                // Marked complete before completing so that onStop does not remove the key that
                // was just registered.
                isAuthenticationComplete = true;
                completeCaptureAndRegisterKeys(0);

                return;
            }

            try {
                fp = new IXAFingerprintFactor(getActivity(),
                        FingerprintKeys.getKeyAlias(getContext()),
                        null, flags, null);
            } catch (UnrecoverableKeyException e) {

                // An unrecoverable key with getKey() null fails with 1002 instead of resetting.
                // Otherwise the alias key is reset and the factor rebuilt once, and a second
                // failure reaches the outer catch blocks.
                if(getKey() == null) {
                    captureFailed(1002,
                            getString(R.string.error_device_lock_disabled), 0);
                    return;
                }
                FingerprintKeys.resetKey(getContext());
                fp = new IXAFingerprintFactor(getActivity(),
                        FingerprintKeys.getKeyAlias(getContext()),
                        null, flags, null);
            }

            // Attaches any custom capture fragment from the SDK factory before the factor starts.
            // A failure while creating it by reflection ends in the generic catch with code 2.
            setCustomCaptureFragment(fp);

            // Managed fragments host the factor's UI in the R.id.fragment container.
            if (isManaged()) {
                fp.setFragmentContainerId(R.id.fragment);
            }

            fp.setChallenge("challenge".getBytes());

            fp.authenticate(new IXAAuthenticationHandler() {

                @Override
                public void onAuthenticationComplete(byte[] response) {

                    Log.d("fingerfragment", "onAuthenticationComplete()");

                    // Completion is flagged first, so a pause or stop during the finish delay
                    // neither cancels the capture nor removes the newly created key.
                    isAuthenticationComplete = true;

                    if(getContext() != null) {
                        // Removes the stored failure counter, the same key getCounterStorageId
                        // returns. This is skipped when the fragment has no context.
                        SharedPreference.remove(getContext(), "PREFS_DAON_FingerprintCounter");
                    }

                    if(getBooleanExtension("cancelFragmentOnAuthComplete", false)) {
                        fp.cancel(true);
                    }
                    // The finger print matches that with the selected system finger print
                    onAuthenticationResult(new AuthResult(0));
                    completeCapture(RegisterFingerprintFragment.this, 0, 0, getFragmentFinishDelay());
                }

                @Override
                public void onAuthenticationInfo(int infoMsgId, CharSequence infoStr) {
                }

                @Override
                public void onAuthenticationFailed(int failureReason) {
                    Log.d("fingerfragment", "onAttemptFailed(" + failureReason + ")");

                    boolean increment = true;
                    
                    // Cancels of a managed fragment do not count as failed attempts.
                    if (isManagedFragment(RegisterFingerprintFragment.this) && 
                            (failureReason == 5 || failureReason == 10)) {
                        increment = false;
                    }
                    
                    // Below Lollipop a failure is reported only while isAuthenticated is set, so
                    // callbacks arriving after a hide or pause are dropped. On newer platforms
                    // every failure is reported. Both branches show the mapped message, remove an
                    // initial-registration key, report the attempt with the failure code and fail
                    // the capture with the increment choice above.
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                        if (isAuthenticated) {
                            onAuthenticationResult(new AuthResult(failureReason));
                            notifyVerificationAttemptFailed(true, failureReason);
                            failCapture(RegisterFingerprintFragment.this, failureReason, getStatusMessage(failureReason), getFragmentFinishDelay(), increment);
                        }
                    } else {
                        onAuthenticationResult(new AuthResult(failureReason));
                        notifyVerificationAttemptFailed(true, failureReason);
                        failCaptureNow(RegisterFingerprintFragment.this, failureReason, getStatusMessage(failureReason), getFragmentFinishDelay(), increment);
                    }
                }

                @Override
                public void onAuthenticationAttempt(int attempt) {
                    Log.d("fingerfragment", "onAuthenticationAttempt(" + attempt + ")");
                    // Stores the handler's attempt number on the fragment and then reports it as a
                    // non-error attempt. That report raises the global counter unless sdk.locking
                    // is set.
                    RegisterFingerprintFragment.this.attempt = attempt;
                    notifyVerificationAttemptFailed();
                }
            });
        } catch (IllegalStateException | InvalidAlgorithmParameterException ex) {
            captureFailed(1002, getString(R.string.error_device_lock_disabled), 0);
        } catch (Exception e) {
            Log.e("DAON", "Finger authenticate exception: " + e.getMessage(), e);
            captureFailed(2, "", 0);
        }
    }

    /**
     * Returns null when the fragment is detached, because getString needs an attached fragment. It
     * returns an empty string for 1010 and the default error text for unlisted codes such as 2 or
     * 2003. Codes 5 and 10 share the cancel text.
     */
    public String getStatusMessage(int errorCode) {
        if (getActivity() == null || !isAdded()) return null;
        int codeId;
        switch (errorCode) {
            case 5:
                codeId = R.string.error_cancel;
                break;
            case 3:
                codeId = R.string.error_timeout;
                break;
            case 1001:
                codeId = R.string.error_no_prints;
                break;
            case 7:
                codeId = R.string.error_lockout;
                break;
            case 1:
                codeId = R.string.error_hw_unavailable;
                break;
            case 10:
                codeId = R.string.error_cancel;
                break;
            case 9:
                codeId = R.string.error_permanent_lockout;
                break;
            case 1002:
                codeId = R.string.error_device_lock_disabled;
                break;
            case 1003:
                codeId = R.string.error_no_private_key;
                break;
            case 1004:
                codeId = R.string.error_no_challenge;
                break;
            case 1005:
                codeId = R.string.error_no_keys;
                break;
            case 1006:
                codeId = R.string.error_sign;
                break;
            case 1007:
                codeId = R.string.error_keys_invalidated;
                break;
            case 1008:
                codeId = R.string.error_user_not_authenticated;
                break;
            case 1009:
                codeId = R.string.error_permission_denied;
                break;
            case 1010:
                return "";
            default:
                codeId = R.string.error_default;
                break;
        }
        return getString(codeId);
    }

    @Override
    public void onVisible(boolean isVisible) {

        Log.d("fingerfragment", "onVisible(" + isVisible + ")");

        // Hiding cancels any running factor and clears isAuthenticated, so a later start() or
        // onResume() can begin again. Showing only records visibility.
        if (!isVisible) {
            if (fp != null) {

                Log.d("DAON", "Cancel fingerprint");

                fp.cancel(true);
            }
            this.isVisible = false;
            this.isAuthenticated = false;
        } else {
            this.isVisible = true;
        }
    }

    /**
     * Read by onResume as one condition for restarting a capture, and set only by onVisible.
     */
    public boolean isVisible = false;

    @Override
    public void onStart() {
        Log.d("fingerfragment", "onsStart()");
        super.onStart();
    }

    @Override
    public void start() {
        // Runs authenticate() only when no capture is marked as started, so repeated calls while
        // one runs do nothing. Resetting ignorePause lets the next pause pass.
        Log.d("fingerfragment", "start(). isAuthenticated: " + isAuthenticated);

        isAuthenticationComplete = false;

        if (!isAuthenticated) {
            isAuthenticated = true;
            ignorePause = true;

            Log.d("fingerfragment", "call authenticate with no delay");
            authenticate();
        }


    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        Log.d("fingerfragment", "onSaveInstanceState()");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        Log.d("fingerfragment", "onPause()." +
                " isAuthenticated: " + isAuthenticated +  
                ", ignorePause: " + ignorePause +
                ", isAuthenticationComplete: " + isAuthenticationComplete +
                ", isCancelledByParentActivity: " + isCancelledByParentActivity()
        );

        // The first pause after a start only clears ignorePause. A later pause while started
        // clears isAuthenticated. If cancelOnLoseFocus is set and the capture is neither complete
        // nor cancelled by the parent activity, it fails with code 5 and returns with ignorePause
        // left true; otherwise ignorePause ends false.
        super.onPause();

        if (isAuthenticated) {
            if (!ignorePause) {

                isAuthenticated = false;
                ignorePause = true;

                if (getBooleanExtension("cancelOnLoseFocus", false) && !isAuthenticationComplete && !isCancelledByParentActivity()) {
                    
                    // If the app loses focus in the middle of authentication we want to treat that as cancelled.
                    
                    Log.d("fingerfragment", "Cancel on pause");
                    
                    // The code 5 report reaches the listener only when verificationAttemptOnCancel
                    // is set, because notifyVerificationAttemptFailed returns early for cancels
                    // otherwise.
                    onAuthenticationResult(new AuthResult(5));
                    notifyVerificationAttemptFailed(true, 5);
                    captureFailed(5, getStatusMessage(5), getFragmentFinishDelay());

                    return;
                }
            }
            ignorePause = false;
        }
    }

    @Override
    public void onResume() {

        Log.d("fingerfragment", "onResume(). isAuthenticationComplete: " + isAuthenticationComplete +
                ", isAuthenticated: " + isAuthenticated +
                ", isManaged: " + isManaged() +
                ", isAuthVisible: " + isVisible + 
                ", isFragmentUIActive: " + isFragmentUIActive()
        );
        
        super.onResume();

        // Restart authentication only for a visible, managed and active fragment.
        if (!isAuthenticationComplete && !isAuthenticated && isManaged() && isFragmentUIActive() && isVisible) {
            Log.d("fingerfragment", "call authenticate with no delay");
            // Here the flags are set after authenticate() returns, while start() sets
            // isAuthenticated before calling it.
            authenticate();
            ignorePause = true;
            isAuthenticated = true;
        }
    }

    @Override
    public void onStop() {

        Log.d("fingerfragment", "onStop(). isAuthenticationComplete: " + isAuthenticationComplete + ", initialReg: " + isInitialRegistration);

        super.onStop();
        // An initial registration that never completed removes its key from the EC key store. A
        // KeyStoreException is logged as a warning and any other exception as an error, so nothing
        // is thrown from onStop.
        if (isInitialRegistration && !isAuthenticationComplete) {

            try {
                getAuthKeyStore().removeKey(FingerprintKeys.getKeyAlias(getContext()));
            } catch (KeyStoreException e) {
                Log.w("DAON", "Failed to remove " + FingerprintKeys.getKeyAlias(getContext()) +
                        " probably because it has been invalidated by the OS");
            } catch (Exception e) {
                Log.e("DAON", "Failed to remove " + FingerprintKeys.getKeyAlias(getContext()) + ".", e);
            }
        }
    }

    @Override
    public void onDestroy() {
        Log.d("fingerfragment", "onDestroy()");
        if (fp != null) {
            // Stops any running factor with false, where hiding and lockout pass true, before the
            // base class is destroyed.
            fp.cancel(false);
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup containerGroup, Bundle savedInstanceState) {
        Log.d("fingerfragment", "onCreateView()");
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.daon_fingerprint, containerGroup, false);
    }

    /**
     * Called for every non-zero result. Only during an initial registration does it remove the
     * alias key, logging failures as onStop does.
     */
    public void onAuthenticationError() {
        if (isInitialRegistration) {

            try {
                getAuthKeyStore().removeKey(FingerprintKeys.getKeyAlias(getContext()));
            } catch (KeyStoreException e) {
                Log.w("DAON", "Failed to remove " + FingerprintKeys.getKeyAlias(getContext()) +
                        " probably because it has been invalidated by the OS");
            } catch (Exception e) {
                Log.e("DAON", "Failed to remove " + FingerprintKeys.getKeyAlias(getContext()) + ".", e);
            }
        }
    }

    public void onAuthenticationResult(AuthResult result) {
        // Code 0 shows the enrolment-complete message. Any other code first removes an
        // initial-registration key and then shows the mapped message, which is null when the
        // fragment is detached.
        if (result.getErrorCode() == 0) {
            showMessage(R.string.fingerprint_enroll_complete, false);
        } else {
            onAuthenticationError();
            showMessage(getStatusMessage(result.getErrorCode()), false);
        }
    }

    public SecureKeyStore getAuthKeyStore() throws EncryptionException {
        // Builds a new key store handle on each call and requests the EC algorithm through the
        // extras bundle. It is used both to check for the key and to remove it.
        Bundle extras = new Bundle();
        extras.putString("key.property.algorithm", "EC");
        return CryptoFactory.getKeyStoreInstance(getContext(), extras);
    }

    @Override
    public void captureFailed(int errorCode, String statusMessage, long delayMillis) {

        // Cancels the factor before failing only when cancelFragmentOnAuthComplete is set and the
        // code is 7 or 2003. Code 7 maps to the lockout message.
        if (cancelFragmentOnLockout(errorCode)) {
            fp.cancel(true);
        }
        super.captureFailed(errorCode, statusMessage, delayMillis);
    }

    @Override
    public void onAttempt(int currentAttempt, boolean genericWarningMessage) {
        // Only shows the generic verify warning when asked; the attempt number is not used.
        if (genericWarningMessage) {
            showMessage(R.string.fingerprint_verify_warning, false);
        }
    }

    public void setEnableBackupAuthenticator(boolean backupAuthenticatorEnabled) {
        this.backupAuthenticatorEnabled = backupAuthenticatorEnabled;
    }

    public boolean isEnableBackupAuthenticator() {
        return backupAuthenticatorEnabled;
    }

    /**
     * Holds one result code, where 0 means success, for onAuthenticationResult.
     */
    public class AuthResult {

        public final int errorCode;

        public AuthResult(int errorCode) {
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }
    }

    public boolean cancelFragmentOnLockout(int errorCode) {
        // Reads the same extension as the success handler, so one setting cancels the factor both
        // on success and on these two codes.
        return getBooleanExtension("cancelFragmentOnAuthComplete", false) &&
                (errorCode == 7 || errorCode == 2003);
    }

    public boolean isSilentRegistration() {
        // Either extension name enables silent mode, but only when getKey() is non-null. With a
        // null key the normal prompt runs.
        return (getBooleanExtension("silent.registration", false) || getBooleanExtension("silent", false))
                && getKey() != null;
    }

    public static void completeCapture(RegisterFingerprintFragment authActivity,
                                       int errorCode,
                                       int statusCode,
                                       Delay finishDelay) {
        // The success handler passes 0 as both the error code and the status code.
        authActivity.completeCaptureAndRegisterKeys(errorCode, statusCode, finishDelay);
    }

    public static void failCapture(RegisterFingerprintFragment authActivity,
                                   int errorCode,
                                   String statusMessage,
                                   Delay finishDelay,
                                   boolean increment) {
        // failCapture and failCaptureNow forward the same arguments to captureFailed. The handler
        // calls failCapture below Lollipop and failCaptureNow otherwise.
        authActivity.captureFailed(errorCode, statusMessage, finishDelay, increment);
    }

    public static void failCaptureNow(RegisterFingerprintFragment authActivity,
                                      int errorCode,
                                      String statusMessage,
                                      Delay finishDelay,
                                      boolean increment) {
        authActivity.captureFailed(errorCode, statusMessage, finishDelay, increment);
    }

    public static boolean isManagedFragment(RegisterFingerprintFragment authActivity) {
        return authActivity.isManaged();
    }

    public void notifyVerificationAttemptFailed() {
        // Reports a plain attempt with no error. Reason 0 is not a cancel code, so this report is
        // never filtered out.
        notifyVerificationAttemptFailed(false,0);
    }

    public boolean isVerificationAttemptOnCancel() {
        return getBooleanExtension("verificationAttemptOnCancel", false);
    }

    /**
     * errorCode is a flag: true marks a failure report whose code is cancelReason. Cancels (5 or
     * 10) are dropped unless verificationAttemptOnCancel is set. Non-error reports raise the
     * global counter unless sdk.locking is set. For example, failure code 7 with default
     * extensions leaves the counter unchanged and sends errorCode 7, the attempt and the global
     * value to the listener with delay 0.
     */
    public void notifyVerificationAttemptFailed(boolean errorCode, int cancelReason) {

        // Cancels are only reported when requested
        if ((cancelReason == 5 
                || cancelReason == 10) 
                && !isVerificationAttemptOnCancel()) {
            return;
        }

        boolean isSdkLocking = getBooleanExtension("sdk.locking", false);

        if (!errorCode && !isSdkLocking) {
            GlobalAuthAttempts.getInstance().increment();
        }
        // info.attempts is refreshed on every report that passes the cancel filter.
        getInfoExtensions().putInt("info.attempts", attempt);

        Bundle additionalInfo = new Bundle();
        if (errorCode) {
            additionalInfo.putInt("errorCode", cancelReason);
        }

        additionalInfo.putInt("attempt", attempt);
        additionalInfo.putInt("globalAttempt", GlobalAuthAttempts.getInstance().getValue());

        // Only a non-error report with sdk.locking set and getKey() null goes through the base
        // class's failure counting and lock check instead of the listener.
        if (getKey() == null && !errorCode && isSdkLocking) {
            incrementFailuresAndCheckForLock(additionalInfo, getFragmentFinishDelay());
        } else {
            notifyVerificationAttemptFailed(getHandlerID(), additionalInfo, 0);
        }
    }

    public boolean isFingerprintAuthKeyPresent() throws Exception {
        if (cachedKeyPresent == null) {

            // Asks the key store only once; later calls return the cached answer, even after
            // onStop or an error has removed the key.
            cachedKeyPresent = getAuthKeyStore().hasKey(FingerprintKeys.getKeyAlias(getContext()));
        }
        return cachedKeyPresent;
    }

    @Override
    public String getCounterStorageId() {
        // Same preference key that the success handler removes.
        return "PREFS_DAON_FingerprintCounter";
    }

    public Delay getFragmentFinishDelay() {
        return fragmentFinishDelay;
    }

    public void setFragmentFinishDelay(Delay fragmentFinishDelay) {
        this.fragmentFinishDelay = fragmentFinishDelay;
    }

    public void setCustomCaptureFragment(IXAFingerprintFactor factor) throws Exception {

        // Looks up an optional custom fragment class and creates it with its no-argument
        // constructor. A null factory or class leaves the factor untouched, and an instance of
        // another type throws ClassCastException to the caller.
        CaptureFragmentFactory fragmentFactory = AuthenticatorSdk.getInstance().getCaptureFragmentFactory();

        if(fragmentFactory != null) {
            Class cls = fragmentFactory.getExtraAuthenticationFragment(Authenticator.Factor.FINGERPRINT,
                    Authenticator.Type.STANDARD, CUSTOM_FINGER_CAPTURE_FRAGMENT_ID);

            if(cls != null) {
                Object obj = cls.newInstance();
                factor.setCaptureFragment((IXAFingerprintCaptureFragment)obj);
            }
        }
    }
}

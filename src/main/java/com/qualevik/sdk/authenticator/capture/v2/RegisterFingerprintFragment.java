/*
 * Runs a fingerprint capture inside a CaptureFragment, either registering a key under the alias
 * from FingerprintKeyAlias or using it. Lifecycle callbacks (onStart, onResume, onPause,
 * setMenuVisibility and onVisible) set showing and startPending. start() then runs authenticate()
 * once per pending start, unless authentication already completed; stop() cancels the running
 * factor and may delete the key. authenticate() builds a flag mask, then either creates an
 * IXAFactor for silent registration or an IXAFingerprintFactor whose anonymous handler reports
 * attempts, success and failure. Success ends in completeCaptureAndRegisterKeys; failures reach
 * captureFailed through endCaptureWithAuthenticationFailure or endCaptureWithError, and
 * getStatusMessage turns the codes into text.
 */
package com.qualevik.sdk.authenticator.capture.v2;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualevik.sdk.authenticator.Authenticator;
import com.qualevik.sdk.authenticator.AuthenticatorSdk;
import daon.authenticator.CaptureFragmentFactory;
import com.qualevik.sdk.authenticator.GlobalAuthAttempts;
import com.qualevik.sdk.authenticator.R;
import com.qualevik.sdk.authenticator.keys.FingerprintKeyAlias;
import com.qualevik.sdk.authenticator.authenticator.GlobalSettings;
import com.qualevik.sdk.authenticator.capture.CaptureFragment;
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

    /**
     * Factor currently running, or null when none is running. cancelAuthentication clears it, so a
     * second cancel does nothing.
     */
    public IXAFingerprintFactor fp;
    /**
     * Whether capture counts as on screen. It is set on each start path and cleared by onPause and
     * onVisible(false), so start and stop run only on a change.
     */
    public boolean showing;
    /**
     * Set when onPause stopped a showing capture, so that onStart restarts even a managed
     * fragment.
     */
    public boolean stoppedOnPause;
    /**
     * One-shot guard consumed by start(), so repeated lifecycle calls run authenticate once per
     * request.
     */
    public boolean startPending;
    /**
     * Last attempt number received from the handler; it is sent in every attempt bundle.
     */
    public int attempt;
    /**
     * True when getKey() is non-null and no fingerprint auth key is stored yet. In that case an
     * error result, or a stop before completion, deletes the key under the alias.
     */
    public boolean initialRegistration;
    /**
     * Once true, start() no longer authenticates and stop() no longer deletes the key.
     */
    public boolean isAuthenticationComplete = false;
    public boolean enableBackupAuthenticator;
    /**
     * Set by onStart so that the onResume which follows does not start a second time; onResume
     * clears it again.
     */
    public boolean startCalled;
    public CaptureFragment.Delay finishDelay = CaptureFragment.Delay.DEFAULT;
    /**
     * Cached key-presence answer; null means the key store has not been queried yet.
     */
    public Boolean authKeyPresent = null;
    /**
     * Set by a reported failure so that stop() skips cancelling and key deletion; authenticate()
     * clears it.
     */
    public boolean authenticationFailed = false;
    /**
     * Set when captureFailed sees code 7 or 2003. A later code 7 failure is then dropped before
     * captureFailed, and start() clears the flag.
     */
    public boolean lockedOutBySdk;

    /**
     * Carries one result code: 0 for success, anything else is an error code that getStatusMessage
     * can turn into text.
     */
    public class FingerprintResult {
        public final int code;

        public FingerprintResult(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    public static final String CUSTOM_FINGER_CAPTURE_FRAGMENT_ID = "custom.finger.capture.fragment";

    /**
     * Does nothing when no factor exists or the fragment is detached; in the detached case fp
     * stays set.
     */
    private void cancelAuthentication() {
        Log.d("fingerfragment", "cancelFingerprintAuthentication");
        if (null == fp) {
            return;
        }

        if (null == getActivity()) {
            return;
        }

        fp.cancel(true);
        fp = null;
    }

    /**
     * Initates the authentication process by creating an instance of the IXAFingerprintFactor, sets the challenge and
     * invokes authenticate on the IXAFingerprintFactor.
     */
    public void authenticate() {
        Log.d("fingerfragment", "authenticate()");

        // Cleared so that stop() cancels this new attempt and can delete the key if it is
        // interrupted.
        authenticationFailed = false;
        setMessagingEnabled(true);

        // Without an enrolled finger the capture ends with 1001 before any key store access.
        if (!IXAFingerprintFactor.hasRegisteredFinger(getContext())) {
            endCaptureWithError(1001, getString(R.string.error_no_prints));
            return;
        }

        try {
            // An UnrecoverableKeyException leaves initialRegistration at its previous value and
            // continues; any other exception ends the capture with code 2.
            initialRegistration = getKey() != null && !isFingerprintAuthKeyPresent();
        } catch (UnrecoverableKeyException e) {
            // Continue processing.
            Log.w("DAON", "Canary key corrupted. Continue processing." );
        } catch (Exception e) {
            endCaptureWithError(2,"");
            return;
        }
        Log.d("fingerfragment", "authenticate(): initialReg = " + initialRegistration);

        // Bit mask passed to the factor, where each condition ORs in one more bit. Example: no
        // key, SDK 21 or later, enrollment.invalidate at its default, no backup and the 0x100 test
        // false gives 24|2|0x40 = 90.
        int flags = 24;
        if (getKey() == null) {
            flags |= 2;
        }

        int sdkVersion = Build.VERSION.SDK_INT;

        try {
            if (sdkVersion < 21) {
                flags |= 1;
            }

            if (getBooleanExtension("platformApiOnly", false)) {
                flags |= 0x20;
            }

            if (getBooleanExtension("enrollment.invalidate", true)) {
                flags |= 0x40;
            }

            if (enableBackupAuthenticator) {
                flags |= 0x80;
            }

            Boolean forceFingerprintApi = GlobalSettings.getInstance().isForceFingerprintAPIUsage();
            if(DeviceInfo.isAPIVersionP() && !forceFingerprintApi) {
                flags |= 0x100;
            }

            // Silent registration builds an IXAFactor with bit 4 added and no handler, and
            // discards the object. On UnrecoverableKeyException it resets the alias and retries
            // once; a second failure falls to the outer catches.
            if (isSilentRegistration()) {
                try {
                    new IXAFactor(getActivity(), FingerprintKeyAlias.get(getContext()), null, flags | 4, null);
                } catch (UnrecoverableKeyException e) {
                    FingerprintKeyAlias.reset(getContext());
                    new IXAFactor(getActivity(), FingerprintKeyAlias.get(getContext()), null, flags | 4, null);
                }
                // The completion flag is set before completing, so a later start() will not
                // authenticate again.
                isAuthenticationComplete = true;
                completeCaptureAndRegisterKeys(0);
                return;
            }

            try {
                // Interactive path: an UnrecoverableKeyException with no key ends with 1002.
                // Otherwise the alias is reset and the factor is created once more.
                fp = new IXAFingerprintFactor(getActivity(), FingerprintKeyAlias.get(getContext()),
                        null, flags, null);
            } catch (UnrecoverableKeyException e) {
                if (getKey() == null) {
                    endCaptureWithError(1002, getString(R.string.error_device_lock_disabled));
                    return;
                }
                FingerprintKeyAlias.reset(getContext());
                fp = new IXAFingerprintFactor(getActivity(), FingerprintKeyAlias.get(getContext()), null, flags, null);
            }

            // Must run before authenticate so that a custom capture UI, when one is configured, is
            // used; any exception it throws ends the capture with code 2.
            setCustomCaptureFragment(fp);

            // Managed fragments host the factor's UI in this layout container.
            if (isManaged()) {
                fp.setFragmentContainerId(R.id.fragment);
            }

            fp.setChallenge("challenge".getBytes());

            fp.authenticate( new IXAAuthenticationHandler() {
                @Override
                public void onAuthenticationAttempt(int attempt) {
                    Log.d("fingerfragment", "onAuthenticationAttempt(" + attempt + ")");
                    RegisterFingerprintFragment.this.attempt = attempt;
                    notifyVerificationAttemptFailed();
                }

                @Override
                public void onAuthenticationInfo(int info, CharSequence message) {
                }

                @Override
                public void onAuthenticationComplete(byte[] publicKey) {
                    Log.d("fingerfragment", "onAuthenticationComplete()");
                    isAuthenticationComplete = true;

                    // Clears the stored counter under the same id that getCounterStorageId
                    // returns.
                    if (getContext() != null) {
                        SharedPreference.remove(getContext(), "PREFS_DAON_FingerprintCounter");
                    }
                    if (getBooleanExtension("cancelFragmentOnAuthComplete", false)) {
                        cancelAuthentication();
                    }
                    onAuthenticationResult(new FingerprintResult(0));

                    // Completion waits for the delay set through setFragmentFinishDelay.
                    completeCaptureAndRegisterKeys(0, 0, getFragmentFinishDelay());
                }

                @Override
                public void onAuthenticationFailed(int errorCode) {
                    Log.d("fingerfragment", "onAttemptFailed(" + errorCode + ")");
                    // On API 21 and later every failure is processed; below that, only while the
                    // fragment is showing.
                    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) || showing) {
                        endCaptureWithAuthenticationFailure(errorCode);
                    }
                }

            });

        } catch (IllegalStateException e) {
            // IllegalStateException and InvalidAlgorithmParameterException both map to 1002; any
            // other exception maps to code 2.
            endCaptureWithError(1002, getString(R.string.error_device_lock_disabled));
        } catch (InvalidAlgorithmParameterException e) {
            endCaptureWithError(1002, getString(R.string.error_device_lock_disabled));
        } catch (Exception e) {
            Log.e("DAON", "Finger authenticate exception: " + e.getMessage(), e);
            endCaptureWithError(2,"");
        }


    }

    /**
     * Cancels the ongoing capture.
     */
    public void cancelCapture() {
        // Cancels the factor first, then reports code 5 with no message. Code 5 is not a lockout
        // code, so captureFailed passes it straight to the base class.
        cancelAuthentication();
        captureFailed(5, null, 0);
    }

    /**
     * Codes 7 and 2003 mark lockedOutBySdk in all cases, but return true only for managed
     * fragments, so only those cancel the factor here.
     */
    public boolean cancelFragmentOnLockout(int errorCode) {
        if (errorCode == 7 ||
                errorCode == 2003) {
            Log.d("fingerfragment", "cancel fragment on lockout");
            lockedOutBySdk = true;
            if (isManaged()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called when the operation has failed, either due to an error or timeout.
     *
     * @param errcode  The error code returned to the calling application.
     * @param errmsg   The error message returned to the calling application.
     * @param delayMS  The delay in milliseconds passed on to the base implementation.
     */
    @Override
    public void captureFailed(int errcode, String errmsg, long delayMS) {

        if (cancelFragmentOnLockout(errcode)) {
            Log.d("fingerfragment", "Cancel fingerprint dialog on lock.");
            cancelAuthentication();
        }

        super.captureFailed(errcode, errmsg, delayMS);
    }

    /**
     * Removal errors are only logged, never thrown; a KeyStoreException is logged as a warning.
     */
    public void deleteFingerprintAuthKey() {
        try {
            Log.d("fingerfragment", "deleteFingerprintAuthKey()");
            getAuthKeyStore().removeKey(FingerprintKeyAlias.get(getContext()));
        } catch (KeyStoreException e) {
            Log.w("DAON", "Failed to remove " + FingerprintKeyAlias.get(getContext()) +
                    " probably because it has been invalidated by the OS");
        } catch (Exception e) {
            Log.e("DAON", "Failed to remove " + FingerprintKeyAlias.get(getContext()) + ".", e);
        }
    }

    /**
     * Example: code 10, unmanaged, verificationAttemptOnCancel off. No failed attempt is reported,
     * cleanup is true, and captureFailed(10, msg, 0, true) runs. For code 5, captureFailed is
     * never called from here.
     */
    public void endCaptureWithAuthenticationFailure(int errCode) {
        authenticationFailed = true;
        onAuthenticationResult(new FingerprintResult(errCode));
        String errmsg = getStatusMessage(errCode);
        // Report the failed attempt unless it was a cancel, or cancels are to be reported as well.
        if (isVerificationAttemptOnCancel() ||
                (errCode != 5 && errCode != 10))
            notifyVerificationAttemptFailed(true, errCode);

        // A managed task is not cleaned up when it was cancelled.
        boolean cleanup = !isManaged() || (errCode != 5 && errCode != 10);

        // A lockout already handled through captureFailed is not reported again.
        if (errCode == 7) {
            if (lockedOutBySdk) {
                Log.d("fingerfragment", "Already locked out by SDK. Don't process failure.");
                return;
            } else {
                Log.d("fingerfragment", "Cancel fingerprint dialog on lock.");
                cancelAuthentication();
            }
        }
        if (errCode != 5) {
            captureFailed(errCode, errmsg, 0, cleanup);
        }
    }

    /**
     * Invoked if the operation has an internal or uncaught exception. Calls captureFailed().
     *
     * @param errcode The error code associated with this capture.
     * @param errmsg  The error message associated with this capture.
     */
    public void endCaptureWithError(int errcode, String errmsg) {
        captureFailed(errcode, errmsg, 0);
    }

    /**
     * Builds a fresh config on each call requesting an EC store, and obtains the store from
     * CryptoFactory.
     */
    public SecureKeyStore getAuthKeyStore() throws EncryptionException {
        Bundle config = new Bundle();
        config.putString("key.property.algorithm", "EC");
        return CryptoFactory.getKeyStoreInstance(getContext(), config);
    }

    @Override
    public String getCounterStorageId() {
        return "PREFS_DAON_FingerprintCounter";
    }

    public CaptureFragment.Delay getFragmentFinishDelay()
    {
        return finishDelay;
    }

    /**
     * Stringizes the fingerprint errorCode value.
     *
     * @param errorCode The errorCode returned from the API.
     * @return A string describing the API errorCode value.
     */
    public String getStatusMessage(int errorCode) {
        // Returns null when detached, because getString needs an attached fragment. Unlisted codes
        // use error_default, and 1010 yields an empty string.
        if (null == getActivity() || !isAdded()) return null;
        int messageId = R.string.error_default;


        switch (errorCode) {
            case 5:
            case 10:
                messageId = R.string.error_cancel;
                break;
            case 1002:
                messageId = R.string.error_device_lock_disabled;
                break;
            case 1:
                messageId = R.string.error_hw_unavailable;
                break;
            case 7:
                messageId = R.string.error_lockout;
                break;
            case 9:
                messageId = R.string.error_permanent_lockout;
                break;
            case 1004:
                messageId = R.string.error_no_challenge;
                break;
            case 1005:
                messageId = R.string.error_no_keys;
                break;
            case 1001:
                messageId = R.string.error_no_prints;
                break;
            case 1003:
                messageId = R.string.error_no_private_key;
                break;
            case 1006:
                messageId = R.string.error_sign;
                break;
            case 3:
                messageId = R.string.error_timeout;
                break;
            case 1008:
                messageId = R.string.error_user_not_authenticated;
                break;
            case 1007:
                messageId = R.string.error_keys_invalidated;
                break;
            case 1009:
                messageId = R.string.error_permission_denied;
                break;
            case 1010:
                return "";
        }
        return getString(messageId);
    }

    public boolean isEnableBackupAuthenticator() {
        return enableBackupAuthenticator;
    }

    public boolean isFingerSdkLocking() {
        return getBooleanExtension("sdk.locking", false);
    }

    /**
     * Only the first call queries the key store. Later calls return the cached answer, and
     * deleteFingerprintAuthKey does not reset it.
     */
    public boolean isFingerprintAuthKeyPresent() throws Exception {
        if (authKeyPresent == null) {
            authKeyPresent = getAuthKeyStore().hasKey(FingerprintKeyAlias.get(getContext()));
        }
        return authKeyPresent;
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Requires either silent extension and a non-null key; without a key the interactive path
     * runs.
     */
    public boolean isSilentRegistration() {
        return ((getBooleanExtension("silent.registration", false)) || getBooleanExtension("silent", false)) &&
                (getKey() != null);
    }

    public boolean isVerificationAttemptOnCancel() {
        return getBooleanExtension("verificationAttemptOnCancel", false);
    }

    public void notifyVerificationAttemptFailed() {
        notifyVerificationAttemptFailed(false, 0);
    }

    /**
     * When failed is false and SDK locking is off, the global counter is incremented first, so the
     * bundle carries the new global value.
     */
    public void notifyVerificationAttemptFailed(boolean failed, int errCode) {
        boolean sdkLocking = isFingerSdkLocking();
        if (!failed && !sdkLocking) {
            GlobalAuthAttempts.getInstance().increment();
        }
        getInfoExtensions().putInt("info.attempts", attempt);
        Bundle bundle = new Bundle();
        if (failed)
            bundle.putInt("errorCode", errCode);
        bundle.putInt("attempt", attempt);
        bundle.putInt("globalAttempt", GlobalAuthAttempts.getInstance().getValue());
        // With no key, a non-final attempt and SDK locking on, the attempt goes through the lock
        // check with the finish delay; all other cases notify the handler with no delay.
        if ((getKey() == null) && !failed && sdkLocking)
            incrementFailuresAndCheckForLock(bundle, getFragmentFinishDelay());
        else {
            notifyVerificationAttemptFailed(getHandlerID(), bundle, 0L);

        }
    }

    @Override
    public void onAttempt(int attempt, boolean wasRetried) {
        // Shows the retry warning only for attempts that were retried.
        if (wasRetried) {
            showMessage(R.string.fingerprint_verify_warning, false);
        }
    }

    public void onAuthenticationError() {
        // Deletes the key only during an initial registration, so an existing registered key is
        // kept.
        if (initialRegistration) {
            deleteFingerprintAuthKey();
        }
    }

    public void onAuthenticationResult(FingerprintResult fingerprintResult) {
        // Code 0 shows the enrolment-complete message. Other codes may delete the key, and all of
        // them except cancel code 5 show the status text.
        if (fingerprintResult.getCode() == 0) {
            showMessage(R.string.fingerprint_enroll_complete, false);
        } else {
            onAuthenticationError();
            if (5 != fingerprintResult.getCode()) {
                showMessage(getStatusMessage(fingerprintResult.getCode()), false);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;

        Log.d("fingerfragment", "onCreateView()");

        // Inflated without attaching; the container attaches the view.
        view = inflater.inflate(R.layout.daon_fingerprint, container, false);
        return view;
    }

    @Override
    public void onPause() {
        Log.d("fingerfragment", "onPause()");
        super.onPause();

        // Stops only a showing capture; stoppedOnPause lets the next onStart restart it.
        if (showing) {
            showing = false;
            stoppedOnPause = true;
            stop();
        }
    }

    @Override
    public void onResume() {
        Log.d("fingerfragment", "onResume(). startCalled = " + startCalled);
        super.onResume();

        // If onStart already started this cycle, only the flag is cleared. Otherwise, for example
        // on a resume without a preceding start, the capture starts here.
        if (!startCalled) {
            showing = true;
            stoppedOnPause = false;
            startPending = true;
            start();
        } else {
            startCalled = false;
        }
    }

    @Override
    public void onStart() {
        Log.d("fingerfragment", "onStart()");
        super.onStart();

        startCalled = true;

        // Unmanaged fragments start on every onStart. Managed ones start here only after a pause
        // stop and otherwise wait for visibility.
        if (!isManaged() || stoppedOnPause) {
            showing = true;
            stoppedOnPause = false;
            startPending = true;
            start();
        }
    }

    @Override
    public void onVisible(boolean visible) {
        Log.d("fingerfragment", "onVisible(). visible = " + visible + ", showing = " + showing);

        // Starts when the fragment becomes visible and stops when it is hidden, each only if
        // showing changes.
        if (visible) {
            if (!showing) {
                showing = true;

                startPending = true;
                start();
            }
        } else {
            if (showing) {
                showing = false;
                stop();
            }
        }
    }

    /**
     * Looks up an optional capture fragment class by factor, type and id, then instantiates it by
     * reflection; reflection or cast errors propagate to the caller.
     */
    public void setCustomCaptureFragment(IXAFingerprintFactor factor) throws Exception{
        CaptureFragmentFactory captureFragmentFactory = AuthenticatorSdk.getInstance().getCaptureFragmentFactory();
        if(null != captureFragmentFactory) {
            Class clz = captureFragmentFactory.getExtraAuthenticationFragment(Authenticator.Factor.FINGERPRINT, Authenticator.Type.STANDARD, CUSTOM_FINGER_CAPTURE_FRAGMENT_ID);
            if(null != clz) {
                IXAFingerprintCaptureFragment fragment = (IXAFingerprintCaptureFragment)clz.newInstance();
                factor.setCaptureFragment(fragment);
            }
        }
    }

    public void setEnableBackupAuthenticator(boolean enableBackupAuthenticator) {
        this.enableBackupAuthenticator = enableBackupAuthenticator;
    }

    public void setFragmentFinishDelay(CaptureFragment.Delay delay)
    {
        this.finishDelay = delay;
    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        Log.d("fingerfragment", "setMenuVisibility(). visible = " + visible);
        super.setMenuVisibility(visible);

        // The delayed post below reads this field, so it acts on the latest visibility rather than
        // the visibility at the time of scheduling.
        mManagedVisible = visible;

        // Make sure capture UI is active before changing visibility of elements.
        if (visible) {
            if (!isFragmentUIActive()) {
                // Waits in the background, polling every 500 ms, until the capture UI is active or
                // the fragment is destroyed, then posts onVisible through handler unless destroyed.
                // If waiting throws, the post still happens.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            while (!mDestroyed && !isFragmentUIActive()) {
                                synchronized(semaphore) {
                                    semaphore.wait(500);
                                }
                            }
                        } catch (Exception e) {
                            Log.e("DAON", "THREAD: " + e.getMessage());
                        }

                        if (mDestroyed) {
                            return;
                        }

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mManagedVisible) {
                                    onVisible(true);
                                }
                            }
                        });
                    }
                }).start();
                return;
            }
        } else {
            // A hide while the capture UI is inactive has nothing to stop.
            if (!isFragmentUIActive()) {
                return;
            }
        }

        onVisible(visible);
    }

    @Override
    public void start() {
        // Runs only once per pending request and never after completion; the lockout flag is
        // cleared for the new attempt.
        if (startPending && !isAuthenticationComplete) {
            lockedOutBySdk = false;
            startPending = false;
            Log.d("fingerfragment", "start()");
            super.start();

            // The stopwatch starts before authenticate so that it includes factor setup.
            stopWatch.start();
            Log.d("fingerfragment", "call authenticate with no delay");
            authenticate();
        }
    }


    public void stop() {
        Log.d("fingerfragment", "stop()");
        // After a reported failure the factor is left alone and the key is kept.
        if (!authenticationFailed) {
            cancelAuthentication();
            // With cancelOnLoseFocus on and authentication incomplete, losing focus cancels the
            // capture with code 5, unless the parent activity is the one cancelling.
            if ((getBooleanExtension("cancelOnLoseFocus", false)) && !isAuthenticationComplete) {
                if (!isCancelledByParentActivity()) {
                    Log.d("fingerfragment", "Cancel on pause");
                    onAuthenticationResult(new FingerprintResult(5));
                    cancelCapture();
                    return;
                }
            }
            // An interrupted initial registration removes the key under the alias.
            if (initialRegistration && !isAuthenticationComplete) {
                deleteFingerprintAuthKey();
            }
        }
    }

}

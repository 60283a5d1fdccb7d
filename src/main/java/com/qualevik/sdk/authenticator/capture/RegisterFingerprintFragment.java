/*
 * Runs a fingerprint check inside a capture flow and, on success, completes capture and registers
 * keys. Lifecycle and visibility callbacks keep the showing, paused, startPending and startCalled
 * flags in step and call start() or stop(). start() runs authenticate() once per pending request
 * until authentication completes. authenticate() builds a mode bitmask from extensions and device
 * state. It then either creates an IXAFactor silently and completes at once, or creates an
 * IXAFingerprintFactor whose handler reports attempts, success and failures. Failures go through
 * onAuthenticationResult, attempt notification and captureFailed; if registration did not
 * complete, the fingerprint auth key is removed from the EC key store.
 */
package com.qualevik.sdk.authenticator.capture;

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
import com.qualevik.sdk.authenticator.authenticator.GlobalSettings;
import com.qualevik.sdk.authenticator.keys.FingerprintKeyManager;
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
	 * True when getKey() is non-null but the fingerprint auth key is not yet in the key store.
	 * While it is set, a stop or error before completion deletes that key.
	 */
	public boolean initialRegistration;
	public int attempt;
	public IXAFingerprintFactor fp;
	public boolean showing;
	public boolean paused;
	public boolean startPending;
	/**
	 * Set by onStart so the onResume that follows does not start authentication a second time; in
	 * that case onResume clears it.
	 */
	public boolean startCalled;
	public boolean enableBackupAuthenticator;

	// true when a local finger reader authentication has completed
	public boolean isAuthenticationComplete = false;
	/**
	 * Set for lockout codes 7 and 2003 in cancelFragmentOnLockout and cleared on each start(). A
	 * later error 7 then returns early in endCaptureWithAuthenticationFailure.
	 */
	public boolean lockedOutBySdk;

	public static final String CUSTOM_FINGER_CAPTURE_FRAGMENT_ID = "custom.finger.capture.fragment";	

	public Delay fragmentFinishDelay = Delay.DEFAULT;

    /**
     * Null until isFingerprintAuthKeyPresent first queries the key store; after that the answer is
     * kept for the life of this instance.
     */
    public Boolean authKeyPresent = null;

    /**
     * Set when a failure ends capture and cleared by authenticate(). While it is set, stop() does
     * nothing.
     */
    public boolean authenticationFailed = false;
    
	@Override
	public String getCounterStorageId() {
		return "PREFS_DAON_FingerprintCounter";
	}

	@Override
	public void onPause() {
		Log.d("fingerfragment", "onPause()");
		super.onPause();

		// Only a showing fragment is stopped. The paused flag lets onStart restart it even when
		// the fragment is managed.
		if (showing) {
			showing = false;
			paused = true; // Indicates that this is a pause/resume, rather than a start
			stop();
		}
	}

	@Override
	public void onResume() {
		Log.d("fingerfragment", "onResume(). startCalled = " + startCalled);
		super.onResume();
		// Starts unless onStart has just done so. A managed fragment starts here only while
		// setMenuVisibility has marked it visible.
		if((startCalled == false) && (this.isManaged() == false || mManagedVisible == true)) {
			showing = true;
			paused = false;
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
		// A managed fragment starting fresh waits for onVisible; after a pause it restarts here.
		if(this.isManaged() == false || paused == true) {
			showing = true;
			paused = false;
			startPending = true;
			start();
		}
	}

	@Override
	public void onVisible(boolean visible) {
		Log.d("fingerfragment", "onVisible(). visible = " + visible + ", showing = " + showing);
		if(visible) {
			// The showing flag makes repeated visibility calls idempotent, so only a change starts
			// or stops authentication.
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

	@Override
	public void setMenuVisibility(final boolean visible) {
		Log.d("fingerfragment", "setMenuVisibility(). visible = " + visible);
		super.setMenuVisibility(visible);
		// Recorded before any wait, so the runnable posted by the polling thread sees the latest
		// visibility.
		this.mManagedVisible = visible;

		if(visible) {
			if (isFragmentUIActive()) {
				onVisible(true);
			}
			else {
				// The fragment UI is not active yet: wait for it, then pass on
				// the visibility status on the handler.
				Thread t = new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							// Polls every 500 ms, or sooner if the semaphore is notified, until
							// the UI is active or the fragment is destroyed. Unless destroyed,
							// onVisible then runs on the handler, and only if the fragment is
							// still visible.
							while (!mDestroyed && !isFragmentUIActive()){
								synchronized(semaphore)	{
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
				});
				t.start();
			}
		} else {
			if (isFragmentUIActive()) {
				onVisible(false);
			}
		}
	}

	@Override
	public void start() {
		// startPending is consumed here, so repeated calls run authenticate() only once per
		// request. Nothing restarts once authentication has completed.
		if(startPending && !isAuthenticationComplete) {
			lockedOutBySdk = false;
			startPending = false;
			Log.d("fingerfragment", "start()");
			super.start();
			this.stopWatch.start();

			Log.d("fingerfragment", "call authenticate with no delay");
			authenticate();
		}
	}

	public void stop() {
		Log.d("fingerfragment", "stop()");
		// Once a failure has ended capture, nothing is cancelled or deleted again.
		if (!authenticationFailed) {
			createEventReceiver();

			// With cancelOnLoseFocus set, losing focus before completion is reported as a cancel,
			// unless the parent activity has already cancelled.
			if (getBooleanExtension("cancelOnLoseFocus", false) && !isAuthenticationComplete && !isCancelledByParentActivity()) {
				Log.d("fingerfragment", "Cancel on pause");
				onAuthenticationResult(new AuthenticationResult(AuthenticationResult.CANCEL));
				cancelCapture();
			} else {
				// Otherwise an unfinished initial registration removes the fingerprint auth key,
				// so the key store is left without it.
				if(initialRegistration && !isAuthenticationComplete) {
					deleteFingerprintAuthKey();
				}
			}

		}
	}

	public static void cancelFingerprintAuthenticationOf(
			RegisterFingerprintFragment uaaf) {
		uaaf.createEventReceiver();
	}

	/**
	 * Cancels the fingerprint factor and drops the reference. With no activity attached the factor
	 * is kept, and once it has been dropped a further call does nothing.
	 */
	private void createEventReceiver() {
		Log.d("fingerfragment", "cancelFingerprintAuthentication");
		if(fp != null && getActivity() != null) {
			fp.cancel(true);
			fp = null;
		}
	}

	public boolean isShowing() {
		return showing;
	}

	public void authenticate() {
		Log.d("fingerfragment", "authenticate()");
		authenticationFailed = false;
		setMessagingEnabled(true);

		// If no finger is enrolled, capture ends with 1001 before the key store is touched.
		if (!IXAFingerprintFactor.hasRegisteredFinger(getContext())) {
			endCaptureWithError(1001, getString(R.string.error_no_prints));
			return;
		}

		try {
			// An UnrecoverableKeyException leaves initialRegistration as it was and processing
			// continues; any other failure ends capture with code 2.
			initialRegistration = getKey() != null && !isFingerprintAuthKeyPresent();
		} catch (UnrecoverableKeyException e) {
			Log.w("DAON", "Canary key corrupted. Continue processing.");
		} catch (Exception e) {
			endCaptureWithError(2, "");
			return;
		}

		Log.d("fingerfragment","authenticate(): initialReg = "+ initialRegistration); 

		// Mode flags passed to the fingerprint factor
		int mode = 24;
		// Bits added: 2 without a key, 1 below Lollipop, 0x20 for platformApiOnly, 0x40 unless
		// enrollment.invalidate is false, 0x80 with the backup authenticator, 0x100 when
		// isAPIVersionP holds and API use is not forced, and 4 when silent. Example: with a key,
		// Lollipop or later, default extensions, no backup and isAPIVersionP false, the result is
		// 24 | 0x40 = 88.
		if (getKey() == null) {
			mode |= 2;
		}

		try {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) 
			{
				mode |= 1;
			}

			if (getBooleanExtension("platformApiOnly", false) == true) {
				mode |= 0x20;
			} 

			if (getBooleanExtension("enrollment.invalidate", true) == true) {
				mode |= 0x40;
			}

			if(enableBackupAuthenticator) {
				mode |= 0x80;
			}

	        Boolean forceAPIUsage = GlobalSettings.getInstance().isForceFingerprintAPIUsage();
	        if (DeviceInfo.isAPIVersionP() && !forceAPIUsage) {
	            mode |= 0x100;
	        }

			// Silent registration keeps no factor and gets no callbacks; it marks authentication
			// complete and completes capture at once.
			if(isSilentRegistration()) {
				// silent registration
				mode |= 4;

	            // If the key store can't be recovered, it is reset and the factor is created once
	            // more; a second failure goes to the outer catch blocks.
	            try {
	                new IXAFactor(getActivity(), FingerprintKeyManager.getKeyAlias(getContext()), null, mode, null);
	            } catch (UnrecoverableKeyException e) {
	                FingerprintKeyManager.resetKeyStore(getContext());
	                new IXAFactor(getActivity(), FingerprintKeyManager.getKeyAlias(getContext()), null, mode, null);
	            }

				isAuthenticationComplete = true;		
				completeCaptureAndRegisterKeys(0);
			} 
			else {
	            try {
	                fp = new IXAFingerprintFactor(getActivity(), FingerprintKeyManager.getKeyAlias(getContext()), null, mode, null);
	            } catch (UnrecoverableKeyException e) {
	                // The keystore content could not be recovered: reset the keystore and try again.
	                if (getKey() == null) {
	                    // Without a key there is no retry, and capture ends with 1002.
	                    endCaptureWithError(1002, getString(R.string.error_device_lock_disabled));
	                    return;
	                }
	                FingerprintKeyManager.resetKeyStore(getContext());
	                fp = new IXAFingerprintFactor(getActivity(), FingerprintKeyManager.getKeyAlias(getContext()), null, mode, null);
	            }

				// A custom capture fragment, if the factory supplies one, has to be set before
				// authenticate starts.
				setCustomCaptureFragment(fp);

				if (isManaged()) {
					fp.setFragmentContainerId(R.id.fragment);
				}

				String challenge = "challenge";
				byte[] challengeAsBytes = challenge.getBytes();
				
				fp.setChallenge(challengeAsBytes);
				fp.authenticate(new IXAAuthenticationHandler() {

					@Override
					public void onAuthenticationAttempt(int attemptNumber) {
						Log.d("fingerfragment","onAuthenticationAttempt(" + attemptNumber + ")");
						// Each attempt is reported as a non-error failed verification, carrying
						// its attempt number.
						attempt = attemptNumber;
						notifyVerificationAttemptFailed();
					}

					@Override
					public void onAuthenticationInfo(int info, CharSequence desc) {

					}

					@Override
					public void onAuthenticationComplete(byte[] data) {
						Log.d("fingerfragment","onAuthenticationComplete()");
						// Completion stops later start() calls from running again and stops stop()
						// from cancelling or deleting the key.
						isAuthenticationComplete = true;

						if(getContext() != null) {
							// remove DAON Fingerprint Counter
							SharedPreference.remove(getContext(), "PREFS_DAON_FingerprintCounter");
						}

						if (getBooleanExtension("cancelFragmentOnAuthComplete", false)) {
							RegisterFingerprintFragment.cancelFingerprintAuthenticationOf(RegisterFingerprintFragment.this);
						}
						onAuthenticationResult(new AuthenticationResult(AuthenticationResult.SUCCESS));
						completeCaptureAndRegisterKeys(0, 0, getFragmentFinishDelay());
					}

					@Override
					public void onAuthenticationFailed(int errorCode) {
                        Log.d("fingerfragment", "onAttemptFailed(" + errorCode + ")");

                        // Below Lollipop, a failure ends capture only while the fragment is
                        // showing.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP || isFragmentShowing(RegisterFingerprintFragment.this))
                        {
                            endCaptureWithAuthenticationFailure(errorCode);
                        }
					}
				});
			}
		} catch (IllegalStateException e) {
            // IllegalStateException and InvalidAlgorithmParameterException both map to 1002 with
            // the device-lock message; any other exception maps to code 2.
            endCaptureWithError(1002, getString(R.string.error_device_lock_disabled));

		} catch (InvalidAlgorithmParameterException e) {
            endCaptureWithError(1002, getString(R.string.error_device_lock_disabled));

		} catch (Exception e) {
            // Unknown exception, log it and fail with generic error
            Log.e("DAON", "Finger authenticate exception: " + e.getMessage(), e);
            endCaptureWithError(2, "");
		}
	}

	public static boolean isFragmentShowing(
			RegisterFingerprintFragment uaaf) {
		return uaaf.showing;
	}

	/**
	 * Cancels the factor, then reports a cancel with no message and no delay.
	 */
	public void cancelCapture() {
		createEventReceiver();
		captureFailed(AuthenticationResult.CANCEL, null, 0);
	}

	public void onAuthenticationError() {
		if(initialRegistration) {
			deleteFingerprintAuthKey();
		}
	}


	public void deleteFingerprintAuthKey() {
		try {
			Log.d("fingerfragment", "deleteFingerprintAuthKey()");
			getAuthKeyStore().removeKey(FingerprintKeyManager.getKeyAlias(getContext()));
		} catch (KeyStoreException e) {
        	// Removal failures are logged here and never thrown to the caller.
        	Log.w("DAON", "Failed to remove " + FingerprintKeyManager.getKeyAlias(getContext()) + " probably because it has been invalidated by the OS");
		} catch (Exception e) {
			Log.e("DAON", "Failed to remove " + FingerprintKeyManager.getKeyAlias(getContext()) + ".", e);
		}
	}

	public SecureKeyStore getAuthKeyStore() throws EncryptionException {
		Bundle keyProperties = new Bundle();
		keyProperties.putString("key.property.algorithm", "EC");
		return CryptoFactory.getKeyStoreInstance(getContext(), keyProperties);
	}

	/**
	 * Only success (0) and cancel (5) are named; other codes are passed as raw error codes.
	 */
	public class AuthenticationResult {

		public final int code;

		public final static int SUCCESS = 0;
		public final static int CANCEL = 5;

		public AuthenticationResult(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}
	}

	/**
	 * During initial registration, any non-success result deletes the auth key. A cancel shows no
	 * message.
	 */
	public void onAuthenticationResult(AuthenticationResult result) {
		if (result.getCode() == AuthenticationResult.SUCCESS) {
			showMessage(R.string.fingerprint_enroll_complete, false);
		} else {

			onAuthenticationError();

			if (result.getCode() != AuthenticationResult.CANCEL) {
				showMessage(getStatusMessage(result.getCode()), false);
			}
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		Log.d("fingerfragment", "onCreateView()");
		final View rootView = inflater.inflate(R.layout.daon_fingerprint,
				container, false);


		return rootView;

	}

	public String getStatusMessage(final int status) {

		if(getActivity() == null || isAdded() == false) {
			return null;
		}

		// Unlisted codes and SUCCESS both return the error_default text. Codes 10 and 5 share the
		// cancel text, and 1010 returns an empty string.
		int resId = R.string.error_default;

		switch (status) {
		case AuthenticationResult.SUCCESS:
			// This is here only as documentation
			break;

		case 3:
			resId = R.string.error_timeout;
			break;

		case 10:
		case AuthenticationResult.CANCEL:
			resId = R.string.error_cancel;
			break;

		case 1:
			resId = R.string.error_hw_unavailable;
			break;

		case 1001:
			resId = R.string.error_no_prints;
			break;

		case 1002:
			resId = R.string.error_device_lock_disabled;
			break;

		case 1008:
			resId = R.string.error_user_not_authenticated;
			break;

		case 1009:
			resId = R.string.error_permission_denied;
			break;

		case 7:
			resId = R.string.error_lockout;
			break;

		case 9:
			resId = R.string.error_permanent_lockout;
			break;

		case 1006:
			resId = R.string.error_sign;
			break;	

		case 1004:
			resId = R.string.error_no_challenge;
			break;

		case 1003:
			resId = R.string.error_no_private_key;
			break;

		case 1005:
			resId = R.string.error_no_keys;
			break;

        case 1007:
            resId = R.string.error_keys_invalidated;
            break;

		case 1010:
			return "";

        default:

		}

		return getString(resId);
	}


	@Override
	public void onAttempt(int retries, boolean addDelay) {
		if (addDelay) {
			showMessage(R.string.fingerprint_verify_warning, false);
		}
	}


	@Override
	public void captureFailed(int code, String message, long delay) {

		// Lockout codes cancel the factor first, but only when the fragment is managed.
		if(cancelFragmentOnLockout(code)) {
			Log.d("fingerfragment", "Cancel fingerprint dialog on lock.");
			createEventReceiver();
		}

		super.captureFailed(code, message, delay);
	}
	
	public boolean cancelFragmentOnLockout(int code) {
		// lockedOutBySdk is set for both codes whether or not the fragment is managed.
		if((code == 7 || code == 2003)) {
			Log.d("fingerfragment", "cancel fragment on lockout");
			lockedOutBySdk = true;
			if (this.isManaged()) {
				return true;
			}
		}
		return false;
	}
	
	public void endCaptureWithError(int errorCode, String errorMessage) {
		captureFailed(errorCode, errorMessage, 0);
	}

	public CaptureFragment.Delay getFragmentFinishDelay() {
		return fragmentFinishDelay;
	}

	public void setFragmentFinishDelay(CaptureFragment.Delay delay) {
		fragmentFinishDelay = delay;
	}

	public boolean isEnableBackupAuthenticator() {
		return enableBackupAuthenticator;
	}

	public void setEnableBackupAuthenticator(boolean enableBackupAuthenticator) {
		this.enableBackupAuthenticator = enableBackupAuthenticator;
	}

	public boolean isFingerSdkLocking() {
		return getBooleanExtension("sdk.locking", false);
	}

	public boolean isFingerprintAuthKeyPresent() throws Exception {
		if (authKeyPresent == null) {
			authKeyPresent = getAuthKeyStore().hasKey(FingerprintKeyManager.getKeyAlias(getContext()));
		}
		return authKeyPresent;
	}

	public boolean isSilentRegistration() {

		// Silent registration needs either of the two extensions and a non-null key.
		return (getBooleanExtension("silent.registration", false) || getBooleanExtension("silent", false)) && getKey() != null;
	}

	public boolean isVerificationAttemptOnCancel() {
		return getBooleanExtension("verificationAttemptOnCancel", false);
	}

	public void setCustomCaptureFragment(IXAFingerprintFactor factor) throws Exception {
		CaptureFragmentFactory captureFragmentFactory = AuthenticatorSdk.getInstance().getCaptureFragmentFactory();
		if (captureFragmentFactory != null) {
			Class fragmentClass = captureFragmentFactory.getExtraAuthenticationFragment(Authenticator.Factor.FINGERPRINT,
					Authenticator.Type.STANDARD, CUSTOM_FINGER_CAPTURE_FRAGMENT_ID);
			if (fragmentClass != null) {
				// The class is created by reflection, so it needs an accessible no-argument
				// constructor. An instance of the wrong type throws, which inside authenticate
				// ends capture with code 2.
				factor.setCaptureFragment((IXAFingerprintCaptureFragment) fragmentClass.newInstance());
			}
		}
	}

	public void notifyVerificationAttemptFailed() {
		notifyVerificationAttemptFailed(false, 0);
	}

	public void notifyVerificationAttemptFailed(boolean isError, int errorCode) {
		boolean fingerSdkLocking = isFingerSdkLocking();
		// The global attempt counter grows only for plain attempt failures, and only when SDK
		// locking is off.
		if (!isError && !fingerSdkLocking) {
			GlobalAuthAttempts.getInstance().increment();
		}
		getInfoExtensions().putInt("info.attempts", attempt);

		Bundle bundle = new Bundle();
		// The bundle carries errorCode only for errors, and always carries attempt and
		// globalAttempt.
		if (isError) {
			bundle.putInt("errorCode", errorCode);
		}
		bundle.putInt("attempt", attempt);
		bundle.putInt("globalAttempt", GlobalAuthAttempts.getInstance().getValue());

		// Without a key and with SDK locking, failures are counted here
		if (getKey() == null && !isError && fingerSdkLocking) {
			incrementFailuresAndCheckForLock(bundle, getFragmentFinishDelay());
		} else {
			notifyVerificationAttemptFailed(getHandlerID(), bundle, 0L);
		}
	}

    public void endCaptureWithAuthenticationFailure(int errorCode) {
        // Set first so that a later stop() does nothing.
        authenticationFailed = true;
        onAuthenticationResult(new AuthenticationResult(errorCode));
        String errorMessage = getStatusMessage(errorCode);

        // A cancel (5 or 10) counts as a failed attempt only when verificationAttemptOnCancel is
        // set.
        if (isVerificationAttemptOnCancel() || (errorCode != AuthenticationResult.CANCEL && errorCode != 10)) {
            notifyVerificationAttemptFailed(true, errorCode);
        }

        boolean reportFailure = false;
        // Example: managed with code 10 gives reportFailure false, and captureFailed still runs
        // because 10 is not 5. Code 5 never reaches captureFailed here.
        if (!isManaged() || (errorCode != AuthenticationResult.CANCEL && errorCode != 10)) {
            reportFailure = true;
        }

        // If the SDK has already locked out, code 7 returns before captureFailed, so the failure
        // is reported only once.
        if (errorCode == 7) {
            if(lockedOutBySdk) {
                Log.d("fingerfragment", "Already locked out by SDK. Don't process failure.");
                return;
            }

            Log.d("fingerfragment", "Cancel fingerprint dialog on lock.");
            createEventReceiver();
        }

        if (errorCode != AuthenticationResult.CANCEL) {
            captureFailed(errorCode, errorMessage, 0, reportFailure);
        }
    }
}

package com.qualevik.sdk.device;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.qualevik.sdk.device.authenticator.AuthenticationListener;
import com.qualevik.sdk.device.authenticator.Authenticator;
import com.qualevik.sdk.device.authenticator.AuthenticatorFactory;
import com.qualevik.sdk.device.util.DeviceInfo;

/**
 * Factor that authenticates the user with their fingerprint.
 * 
 * The fingerprint authentication is carried out by the Authenticator
 * created for this device.
 */
public class IXAFingerprintFactor extends IXAFactor {

	/**
	 * This is static, so it is shared by all factor instances. Each authenticate call replaces it,
	 * and after stop() every notification is dropped.
	 */
	public static Handler callbackHandler;
	public IXAFingerprintCaptureFragment captureFragment;
	public Bundle extras = new Bundle();
	public int containerId = 0;

	/**
	 * Constructs a new IXAFingerprintFactor based factor.
	 *
	 * @param context
	 *            the context
	 * @param keyname
	 *            the name of the locally held key
	 * @param keyid
	 *            the key identifier
	 */
	public IXAFingerprintFactor(Context context, String keyname, String keyid) throws Exception {
		// The result is passed through the four-argument constructor, where OR-ing 4 again changes
		// nothing.
		this(context, keyname, keyid, isSamsungDevice(context) ? 0 : 4);
	}

	/**
	 * Constructs a new IXAFingerprintFactor based factor.
	 *
	 * @param context
	 *            the context
	 * @param keyname
	 *            the name of the locally held key
	 * @param keyid
	 *            the key identifier
	 * @param options
	 *            int containing the options
	 */
	public IXAFingerprintFactor(Context context, String keyname, String keyid, int options) throws Exception {
		// Bit 4 is forced on unless isSamsungDevice is true. For example, options 0x80 become
		// 0x84; when isSamsungDevice is true, 0x80 is kept.
		super(context, keyname, keyid, (isSamsungDevice(context) ? options : options | 4));
		setCaptureFragment(new IXAFingerprintCaptureFragment());
	}

	/**
	 * Constructs a new IXAFingerprintFactor based factor.
	 *
	 * @param context
	 *            the context
	 * @param keyname
	 *            the name of the locally held key
	 * @param keyid
	 *            the key identifier
	 * @param options
	 *            int containing the options
	 * @param extras
	 *            a Bundle with specific extras relevant to the factor
	 * @throws Exception
	 *            if the factor cannot be created
	 */
	public IXAFingerprintFactor(Context context, String keyname, String keyid, int options, Bundle extras)
			throws Exception {
		super(context, keyname, keyid, (isSamsungDevice(context) ? options : options | 4), extras);
		setCaptureFragment(new IXAFingerprintCaptureFragment());
	}

	public static boolean isSamsungDevice(Context context)
	{
		// getAPI returns "NA" when no authenticator can be created, so this is then false.
		return "samsung".equals(getAPI(context));
	}
	
	public static String getAPI(Context context) {
		String api = "NA";
		
		// Query the authenticator type with default options.
		Authenticator auth = AuthenticatorFactory.create(context,0);
		if (auth != null) {
			api = auth.getType();
		}
		return api;
	}

	/**
	 * Is fingerprint supported
	 * 
	 * @param context
	 *            the context
	 * @param options
	 *            int containing the options
	 *
	 * @return the result
	 */
	public static boolean isSupported(Context context, int options) {
		Authenticator auth = AuthenticatorFactory.create(context, options);
		return (auth != null) && auth.isSupported();
	}

	@Override
	public boolean isSupported() {
		// This always uses options 0, not this factor's own options.
		return isSupported(context, 0);
	}

	public static boolean hasRegisteredFinger(Context context) {
		boolean result = false;

		// Use an authenticator with default options to check for
		// registered fingers.
		Authenticator auth = AuthenticatorFactory.create(context, 0);
		if (auth != null) {
			result = auth.hasEnrolledFingerprints();
		}
		return result;
	}

	public static void notifyAuthenticateAttempt(int attempt) {
		Handler handler = callbackHandler;
		if (handler != null) {
			// The attempt count is boxed into obj. Case 2 of FingerprintMessageCallback unboxes
			// it.
			Message msg = handler.obtainMessage(2, attempt);
			if (msg != null) {
				msg.sendToTarget();
			}
		}
	}

	/**
	 * Return callback for authentication fingerprint verification.
	 * 
	 * @param error
	 *            0 on success, else an IXAError code.
	 */
	public static void notifyAuthenticateComplete(int error) {
		Handler handler = callbackHandler;
		if (handler != null) {
			Message msg = handler.obtainMessage(1, error);
			if (msg != null) {
				msg.sendToTarget();
			}
		}
	}

	public static void notifyAuthenticateInfo(int info, CharSequence message) {
		Handler handler = callbackHandler;
		if (handler != null) {
			// arg1 is unused. The info code travels in arg2 and the optional message in obj,
			// matching case 3.
			Message msg = handler.obtainMessage(3, 0, info, message);
			if (msg != null) {
				msg.sendToTarget();
			}
		}
	}

	/**
	 * Starts the fingerprint authentication. Results are delivered to the
	 * handler through a message callback.
	 * <p>
	 * If the factor has no keys the authentication completes with an error.
	 * 
	 * @param listener
	 *            A request handler object to handle callbacks.
	 **/
	@Override
	public synchronized void authenticate(IXAAuthenticationHandler listener) {

		// Ignore the request while an authentication is in progress.
		if ((captureFragment != null) && (captureFragment.isAuthenticating())) {
			// No callback is sent, and the previous callbackHandler is kept.
			return;
		}
		// A Handler built without a Looper binds to the calling thread, so this must be called on
		// a thread that has a Looper. The results are delivered on that thread.
		callbackHandler = new Handler(new FingerprintMessageCallback(listener));

		boolean fingerprintSupported = hasKeys();
		if (!fingerprintSupported) {
			// This is sent only after callbackHandler is set, so the listener still receives it.
			notifyAuthenticateComplete(1005);
			return;
		}

		Authenticator auth = AuthenticatorFactory.create(context, getOptions());
		onCapture(auth);
	}

	/**
	 * A handler for message based responses that may include sending of failed
	 * authentication attempts.
	 */
	public class FingerprintMessageCallback implements Handler.Callback {
		public FingerprintMessageCallback(IXAAuthenticationHandler handler) {
			this.handler = handler;
		}

		public IXAAuthenticationHandler handler;

		@Override
		public boolean handleMessage(Message msg) {
			boolean result = true;
			switch (msg.what) {
			case 1:
				handleCaptureResult(handler, (Integer) msg.obj);
				break;
			case 2:
				handler.onAuthenticationAttempt((Integer) msg.obj);
				break;
			case 3:
				handler.onAuthenticationInfo(msg.arg2, (CharSequence) msg.obj);
				break;
			default:
				result = false;
				break;
			}
			return result;
		}
	}

	/**
	 * Handles the result of a capture.
	 * 
	 * If the result is 0 then the factor authentication continues, otherwise
	 * the failure is passed to the handler.
	 * 
	 * @param handler
	 *            The handler to notify.
	 * @param resultCode
	 *            0 if the capture passed, else an error code.
	 */
	private void handleCaptureResult(IXAAuthenticationHandler handler, int resultCode) {
		if (resultCode == 0) {
			// A successful capture continues into the parent factor's authentication with the same
			// handler.
			super.authenticate(handler);
		} else {
			handler.onAuthenticationFailed(resultCode);
		}
	}

	public void setMaxAttempts(int maxAttempts) {
		// This only reaches the fragment path. The direct authenticator path in onCapture never
		// sets attempts.
		if (captureFragment != null) {
			captureFragment.setMaxAttempts(maxAttempts);
		}
	}

	/**
	 * An optional description for the fingerprint capture. This will, if supported, be shown in the local 
	 * biometric authentication screen.
	 *
	 * @param description
	 *            the description
	 */
	public void setDescription(String description) {
		// Null values are ignored, so an earlier value stays. These extras are used only on the
		// direct path of onCapture.
		if (description != null) {
			extras.putString("description", description);
		}
	}

	/**
	 * An optional title for the fingerprint capture. This will, if supported, be shown in the local 
	 * biometric authentication screen.
	 *
	 * @param title
	 *            the title
	 */
	public void setTitle(String title) {
		if (title != null) {
			extras.putString("title", title);
		}
	}

	/**
	 * An optional subtitle for the fingerprint capture. This will, if supported, be shown in the local 
	 * biometric authentication screen.
	 *
	 * @param subTitle
	 *            the subtitle
	 */
	public void setSubTitle(String subTitle) {
		if (subTitle != null) {
			extras.putString("subtitle", subTitle);
		}
	}
	/*
	 * Stops the receiving of a callback on the authentication complete.
	 * <p>
	 * This nulls the callback and cancels the capture.
	 */
	public void stop() {
		callbackHandler = null;
		cancel(false);
	}

	public synchronized void cancel(boolean dismissDialog) {

		// The branch choice matches onCapture, so that the path that started the capture is the
		// one stopped.
		final boolean postMarshmallowProtected = (getOptions() & 0x200) != 0;

		Authenticator auth = AuthenticatorFactory.create(context, getOptions());
		if (auth != null) {
			boolean fingerprintCaptured = auth.usesSystemPrompt() || DeviceInfo.isSamsungWithInScreenSensor() || postMarshmallowProtected;
			if (fingerprintCaptured) {
				auth.release();
			} else {
				if (captureFragment != null) {
					captureFragment.cancel(dismissDialog);
				}
			}
		}
	}

	public void onCapture(Authenticator auth) {
		try {
			// The authenticator is used directly if it does not need the
			// capture fragment.
			final boolean fingerprintCaptured = auth.usesSystemPrompt() || DeviceInfo.isSamsungWithInScreenSensor();

			// Bit 0x200 of the options also selects the direct path, even when a capture fragment
			// is set.
			final boolean postMarshmallowProtected = (getOptions() & 0x200) != 0;

			if (fingerprintCaptured || postMarshmallowProtected) {

				// Authenticate directly with the authenticator
				signature = keystore.getSignature(getKeyName());
				if (auth != null) {
					auth.setListener(new AuthenticationListener() {
						@Override
						public void onAuthenticationError(int error, CharSequence message) {
							IXAFingerprintFactor.notifyAuthenticateComplete(error);
						}

						@Override
						public void onAuthenticationFailed(int failcount) {
							IXAFingerprintFactor.notifyAuthenticateAttempt(failcount);
						}

						@Override
						public void onAuthenticationInfo(int code, CharSequence message) {
							IXAFingerprintFactor.notifyAuthenticateInfo(code, message);
						}

						@Override
						public void onAuthenticationSucceeded() {
							IXAFingerprintFactor.notifyAuthenticateComplete(0);
						}
					});
					// The signature for the key and the title, subtitle and description extras are
					// passed together. All outcomes go straight to the static notify methods.
					auth.authenticate(signature, extras);
				}
			} else {
				if (auth.hasEnrolledFingerprints()) {
					// On the fragment path, the signature is only loaded when bit 8 of the options
					// is set. Otherwise the fragment receives whatever signature the field already
					// holds.
					if ((getOptions() & 8) != 0) {
						// Retrieve the signature
						signature = keystore.getSignature(getKeyName());
					}
					// containerId 0 shows the fragment as a dialog. Any other value places it
					// in-line in that container.
					if (containerId == 0) {
						logKeyInfo();
					} else {
						hasPrivateKey();
					}
				} else {
					// Remove the key if requested by the options
					if (((getOptions() & 0x40) != 0) && keystore.hasKey(getKeyName())) {
						keystore.removeKey(getKeyName());
					}
					notifyAuthenticateComplete(1001);
				}
			}
		} catch (Exception e) {
			// The capture could not be started.
			notifyAuthenticateComplete(1007);
		}
	}

	/**
	 * Shows the capture fragment as a dialog.
	 */
	private void logKeyInfo()
	{
		// Fragments need an Activity. Other contexts complete with 1011.
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
	
			FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
	
			// Remove the old fingerprint capture fragment
			Fragment fragment = activity.getFragmentManager().findFragmentByTag("ixa.dialog.fingerprint");
			// A fragment still registered under the tag is removed first, so that show() does not
			// add a second one.
			if (fragment != null) {
				ft.remove(fragment);
			}
			ft.commit();
			if (captureFragment != null) {
				Bundle args = new Bundle();
				// These keys must equal the fragment's ARGUMENT_OPTIONS and
				// ARGUMENT_DIALOG_FRAGMENT constants.
				args.putInt("ixa.options", getOptions());
				args.putBoolean("ixa.dialog.fragment", true);
				captureFragment.setSignature(signature);
				captureFragment.setArguments(args);
				captureFragment.show(activity.getFragmentManager(), "ixa.dialog.fingerprint");
			}
		} else {
	
			// Without an activity the fragment cannot be shown.
			notifyAuthenticateComplete(1011);
		}
	}		
	
	/**
	 * Shows the capture fragment in the configured container.
	 */
	private void hasPrivateKey() {
		if (context instanceof Activity) {
			Activity activity = (Activity) context;

			// Replace the container content with the capture fragment.
			if (captureFragment != null) {
				captureFragment.setSignature(signature);
				final FragmentManager fm = activity.getFragmentManager();

				Bundle args = new Bundle();
				// The dialog flag is left out, so the fragment inflates the in-line layout, and
				// onPause only stops the authenticator.
				args.putInt("ixa.options", getOptions());
				captureFragment.setArguments(args);
				fm.beginTransaction()
						.replace(containerId, captureFragment)
						.commit();
			}
		} else {
			notifyAuthenticateComplete(1011);
		}
	}
	
	/**
	 * Associate the the captureFragment with this factor instance so that options are passed to the fragment as a bundle.
	 * 
	 * @param captureFragment
	 *            fragment to be called.
	 */
	public void setCaptureFragment(IXAFingerprintCaptureFragment captureFragment) {
		this.captureFragment = captureFragment;
		// The dialog mode is switched off here when a container was chosen before this fragment
		// was set.
		if (containerId != 0) {
			this.captureFragment.setShowsDialog(false);
		}
	}

	/**
	 * Specify a container for the authentication to occur in-line rather than
	 * as a dialog.
	 * 
	 * @param containerId
	 *            (> 0) to specify in-line
	 */
	public void setFragmentContainerId(int containerId) {
		// This has to be called before authenticate, because onCapture reads containerId to choose
		// the in-line or dialog path.
		this.containerId = containerId;
		captureFragment.setShowsDialog(false);
	}
}

package com.qualevik.sdk.device;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualevik.sdk.device.authenticator.AuthenticationListener;
import com.qualevik.sdk.device.authenticator.Authenticator;
import com.qualevik.sdk.device.authenticator.AuthenticatorFactory;
import com.qualevik.sdk.device.util.DeviceInfo;

import e.g.a.a.c_2;

import java.security.Signature;

/**
 * Base class for the internal built in fragment that captures and verifies a
 * fingerprint against one that has previously been registered.
 */
public class IXAFingerprintCaptureFragment extends DialogFragment implements AuthenticationListener {

	public static final String ARGUMENT_OPTIONS = "ixa.options";
	public static final String ARGUMENT_DIALOG_FRAGMENT = "ixa.dialog.fragment";
	public TextView infoText;
	public ImageView iconView;
	public Authenticator authenticator = null;
	public int maxAttempts = 0;
	public boolean authenticating = false;
	public boolean pausedAuthentication = false;
	public Handler handler = new Handler(Looper.getMainLooper());
	public boolean dialogContainer = false;
	public Signature signature = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Instance retention is off, so a recreated fragment runs onCreate again and builds a new
		// authenticator.
		setRetainInstance(false);

		// This style is applied before onCreateAuthenticator so that onAuthenticatorCreated can
		// replace it with the transparent style when the authenticator shows its own dialog.
		setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_Dialog);

		// Don't allow the fragment to be dismissed by touching outside of the
		// dialog.
		setCancelable(false);

		// Without arguments the options stay 0 and the fragment uses the in-line layout, not the
		// dialog one.
		int options = 0;
		if (this.getArguments() != null) {
			dialogContainer = this.getArguments().getBoolean(ARGUMENT_DIALOG_FRAGMENT);
			options = this.getArguments().getInt(ARGUMENT_OPTIONS);
		}
		onCreateAuthenticator(options);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The views are only inflated when an authenticator exists. So a non-null infoText implies
		// a non-null authenticator, which onAuthenticationSucceeded relies on.
		if ((authenticator != null)) {
			// The authenticator draws its own UI, so this fragment provides no content view and
			// infoText and iconView stay null.
			if (authenticator.showsOwnDialog()) {
				return null;
			}

			if (getDialog() != null) {
				getDialog().setTitle(this.getString(R.string.fingerprint_title));
			}

			View view = null;
			if (dialogContainer) {
				view = inflater.inflate(R.layout.daon_fingerprint_dialog_container, container, false);
			} else {
				view = inflater.inflate(R.layout.daon_fingerprint_container, container, false);
			}
			infoText = (TextView) view.findViewById(R.id.fingerprint_info);
			iconView = (ImageView) view.findViewById(R.id.fingerprint_icon);

			Button cancel = (Button) view.findViewById(R.id.cancel_button);
			if (cancel != null) {
				c_2.a(cancel, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						cancelAuthentication();
					}
				});
			}
			Button password = (Button) view.findViewById(R.id.password_button);
			if (password != null) {
				c_2.a(password, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Return a different code here so that another
						// method can be used.
						dismiss(1010);
					}
				});
				if (this.getArguments() != null) {
					int options = this.getArguments().getInt(ARGUMENT_OPTIONS);
					// Bit 0x80 of the options shows the password button, which completes with code
					// 1010. If there are no arguments, the layout's own visibility is kept.
					if ((options & 0x80) != 0) {
						password.setVisibility(View.VISIBLE);
					} else {
						password.setVisibility(View.GONE);
					}
				}
			}

			return view;
		}
		return null;
	}

	@Override
	public void onStart() {
		c_2.a(this);
		super.onStart();
		// Readiness is checked on every start, so returning to the fragment rechecks the lock
		// screen and enrolment.
		startIfReady();
	}

	@Override
	public void onStop() {
		c_2.b(this);
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
		// An authentication in progress is stopped when the fragment is paused, and started again
		// in onResume. The dialog is also closed only when the fragment was opened as a dialog
		// container.
		pausedAuthentication = authenticating;
		if (authenticating) {
			cancel(dialogContainer);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// onStart has already started it again when the fragment was also stopped.
		if (pausedAuthentication && !authenticating) {
			startIfReady();
		}
		pausedAuthentication = false;
	}

	/**
	 * Attempt to stop the authentication process.
	 *
	 * @param dismissDialog
	 *            If true, the dialog is dismissed as well.
	 */
	public void cancel(boolean dismissDialog) {
		stopAuthenticator();
		if (dismissDialog) {
			dismiss();
		}
	}

	/**
	 * Notify the caller of the completed authentication attempt.
	 * 
	 * @param code
	 *            0 on success, else an IXAError code.
	 */
	public void dismiss(int code) {
		// Notification goes direct to the factor.
		IXAFingerprintFactor.notifyAuthenticateComplete(code);

		// A fragment shown in a container is not removed here. Only the factor is notified.
		if (getShowsDialog()) {
			dismiss();
		}
	}

	/**
	 * Determine whether any authentication processing is currently taking
	 * place.
	 * 
	 * @return the boolean value
	 */
	public boolean isAuthenticating() {
		return authenticating;
	}

	private void cancelAuthentication() {
		if (authenticator != null) {
			authenticator.release();
		}
		authenticating = false;
	}

	/**
	 * Called from the onStart() method to determine if it is possible to start
	 * an authentication.
	 * 
	 * On Marshmallow or above the fragment is dismissed with an error code if
	 * the lock screen is not enabled or no fingerprints are enrolled. Below
	 * Marshmallow a dialog is shown instead.
	 */
	private void startIfReady() {
		boolean acceptableState = false;
		// On M and above, the lock screen is checked before enrolment. A null authenticator still
		// counts as ready, and startAuthentication then does nothing.
		if (DeviceInfo.isAPIVersionM()) {
			if (!IXAFactor.isLockScreenEnabled(getActivity())) {
				dismiss(1002);
			} else {
				if ((authenticator != null) && (!authenticator.hasEnrolledFingerprints())) {
					dismiss(1001);
				} else {
					acceptableState = true;
				}
			}
		} else {
			if (authenticator != null) {
				try {
					if (authenticator.hasEnrolledFingerprints()) {
						acceptableState = true;
					} else {
						this.onShowRegisterDialog();
					}
				} catch (Exception e) {
					this.showNoServiceDialog();
				}
			}
		}
		if (acceptableState) {
			startAuthentication();
		}
	}

	private void showIcon(final int res) {
		// View updates are posted to the main looper so that authenticator callbacks can call them
		// from any thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				iconView.setImageResource(res);
			}
		});
	}

	private void showInfo(final int res) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				infoText.setText(res);
			}
		});
	}

	private void startAuthentication() {
		setIcon(R.drawable.ic_fp_40px);
		setInformation(R.string.fingerprint_info);
		if (authenticator != null) {
			authenticator.authenticate(signature, null);
			// The flag is set only after authenticate returns. authenticate on the factor checks
			// it to ignore overlapping requests.
			authenticating = true;
		}
	}

	public void setIcon(int iconId) {
		if (iconView != null) {
			showIcon(iconId);
		}
	}

	public void setInformation(int messageId) {

		if (infoText != null) {
			if (infoText.getHandler() != null) {
				// This drops a pending reset from showInfoTemporarily, so an older timeout cannot
				// overwrite this newer message.
				infoText.getHandler().removeCallbacks(resetInfoRunnable);
			}
			showInfo(messageId);
		}
	}

	public void setInformation(final CharSequence message) {
		if (infoText != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					infoText.setText(message);
				}
			});
		}
	}

	private void showIconTemporarily(int resId, long timeout) {
		if (iconView != null) {
			showIcon(resId);
			// After the timeout the default fingerprint icon is restored, whatever icon is showing
			// by then.
			iconView.postDelayed(new Runnable() {
				@Override
				public void run() {
					iconView.setImageResource(R.drawable.ic_fp_40px);
				}
			}, timeout);
		}
	}

	private void showInfoTemporarily(int resId, long timeout) {
		if (infoText != null) {
			showInfo(resId);
			infoText.postDelayed(this.resetInfoRunnable, timeout);
		}
	}

	private void dismissDelayed(final int code, long timeout) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				IXAFingerprintCaptureFragment.this.dismiss(code);
			}
		}, timeout);
	}

	/*
	 * Stops the authenticator and marks the fragment as no longer
	 * authenticating.
	 */
	private void stopAuthenticator() {
		if (authenticator != null) {
			authenticator.release();
		}
		authenticating = false;
	}

	public void setMaxAttempts(int maxAttempts) {
		this.maxAttempts = maxAttempts;
	}

	public void setSignature(Signature signature) {
		this.signature = signature;
	}

	/**
	 * Override to use a specific authenticator as required.
	 */
	public void onCreateAuthenticator(int options) {
		authenticator = AuthenticatorFactory.create(getActivity(), options);
		onAuthenticatorCreated(authenticator);
	}

	/**
	 * Call back to allow implementers do some simple configuration on
	 * Authenticator instance.
	 */
	public void onAuthenticatorCreated(Authenticator authenticator) {
		if (authenticator == null) {
			// Without an authenticator the fragment completes at once with code 1.
			dismiss(1);
		} else {
			if (authenticator.showsOwnDialog()) {
				setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_Dialog_Transparent);
			}
			// maxAttempts is read only here, during onCreate. setMaxAttempts therefore has to be
			// called before the fragment is created for the value to reach the authenticator.
			authenticator.setAttempts(maxAttempts);
			authenticator.setListener(this);
		}
	}

	//////////////////////////////////////////////////////////////////////////
	////////////////// BEGIN : Authenticator listener callbacks //////////////
	//////////////////////////////////////////////////////////////////////////
	@Override
	public void onAuthenticationError(int error, CharSequence message) {
		setIcon(R.drawable.ic_fingerprint_error);
		setInformation(message);

		// The icon and text are updated first, but no completion is sent once the fragment is
		// detached from its activity.
		if (this.getActivity() == null) {
			return;
		}

		// These codes, or the absence of a text view, complete immediately. Other errors stay on
		// screen for 1600 ms before the code is sent.
		if ((infoText == null) || (error == 5)
				|| (error == 10)) {
			// No infoText so we have to go straight back to application OR
			// if the user cancelled, send the failure back to the application
			// instead of auth failed.
			dismiss(error);
		} else {
			// Pass the information back to the calling application, dismiss
			// after a timeout though
			dismissDelayed(error, 1600);
		}
	}

	@Override
	public void onAuthenticationFailed(int attempts) {
		// Show the failure briefly, then restore the default icon and text
		showIconTemporarily(R.drawable.ic_fingerprint_error, 1000);
		// Both the icon and the text revert after 1000 ms. The attempt count is forwarded
		// unchanged.
		showInfoTemporarily(R.string.fingerprint_failed, 1000);

		// Notification goes direct to the factor.
		IXAFingerprintFactor.notifyAuthenticateAttempt(attempts);
	}

	@Override
	public void onAuthenticationInfo(int code, CharSequence message) {
		if (message != null) {
			setInformation(message);
		} else {
			setInformation(code);
		}
	}

	@Override
	public void onAuthenticationSucceeded() {
		setIcon(R.drawable.ic_fingerprint_success);
		setInformation(R.string.fingerprint_recognized);

		// Allow the user to be notified by holding off from dismissing the
		// dialog
		if (infoText != null && authenticator.showsOwnDialog() == false) {
			dismissDelayed(0, 1300);
		} else {
			dismiss(0);
		}
	}

	//////////////////////////////////////////////////////////////////////////
	////////////////// END : Authenticator listener callbacks ////////////////
	//////////////////////////////////////////////////////////////////////////

	//////////////////////////////////////////////////////////////////////////
	////////////////// BEGIN : Dialog message handling ///////////////////////
	//////////////////////////////////////////////////////////////////////////
	public Runnable resetInfoRunnable = new Runnable() {
		// This is posted on infoText, so it runs on the view's thread. setInformation(int) cancels
		// it.
		@Override
		public void run() {
			infoText.setText(R.string.fingerprint_info);
		}
	};

	public void showNoServiceDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(R.string.fingerprint_no_service);
		builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (IXAFingerprintCaptureFragment.this.getShowsDialog()) {
					IXAFingerprintCaptureFragment.this.dismiss();
				}
				dialog.dismiss();
				// After the system dialog is dismissed, readiness is checked again, which can show
				// this dialog once more.
				IXAFingerprintCaptureFragment.this.startIfReady();
			}
		});
		builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Declining completes with the same code as the "no fingerprints enrolled" case.
				IXAFingerprintCaptureFragment.this.dismiss(1001);
			}
		});
		builder.create().show();
	}

	public void onShowRegisterDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(R.string.fingerprint_not_registered);
		builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (IXAFingerprintCaptureFragment.this.getShowsDialog()) {
					IXAFingerprintCaptureFragment.this.dismiss();
				}
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				IXAFingerprintCaptureFragment.this.dismiss(1001);
			}
		});
		builder.create().show();
	}

	/**
	 * Dialog callback
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling the dialog does not send a completion code. It only stops the authenticator.
		super.onCancel(dialog);
		// Have to stop the authenticator here.
		stopAuthenticator();
	}
	//////////////////////////////////////////////////////////////////////////
	////////////////// END : Dialog message handling /////////////////////////
	//////////////////////////////////////////////////////////////////////////
}

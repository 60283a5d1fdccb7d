package com.talrolio.mobile.bank.passcode.forgot;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.PassCodeModal;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.navigation.BankNavigationRootActivity;
import com.talrolio.mobile.bank.navigation.ShowModalInterface;
import com.talrolio.mobile.bank.passcode.BankBasePasscodeFragment;
import com.talrolio.mobile.bank.passcode.event.ResetPasscodeResponseHandler;
import com.talrolio.mobile.bank.services.BankServiceCallResponseObserver;
import com.talrolio.mobile.bank.services.passcode.ResetPasscodeRequest;
import com.talrolio.mobile.bank.services.passcode.ResetPasscodeResponse;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;

/**
 * Step 2 of the forgot passcode flow: the user re-enters the new passcode,
 * which must match the one entered in step 1 before it is reset.
 */
public class BankPasscodeForgotStep2Fragment extends BankBasePasscodeFragment
implements BankServiceCallResponseObserver<ResetPasscodeResponse>, ShowModalInterface {

	private static String TAG = "BankPasscodeSetupStep2Fragment";

	final Activity activity = DiscoverActivityManager
			.getActiveActivity();

	/**
	 * Holds passcode value entered in Step1
	 */
	private static String mStep1Answer;

	/**
	 * Set on each submit. If reading the token throws, the submit stops with the error state and
	 * nothing is sent or stored.
	 */
	String deviceToken;

	@Override
	public void onCreate(final Bundle paramBundle) {
		super.onCreate(paramBundle);
		// Requires the "passcode" argument set by step 1. Without arguments, getArguments()
		// returns null and this line throws.
		mStep1Answer = getArguments().getString("passcode");
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		final View view = super.onCreateView(inflater, container,
				savedInstanceState);
		setHeaderText(R.string.passcode_forgot_step2_header);
		passcodeGuidelinesTV.setVisibility(View.GONE);
		mPasscode_forgot.setVisibility(View.GONE);
		BankTrackingHelper.trackPageById(R.string.forgot_passcode_step2);
		return view;

	}

	@Override
	public void bankOnPasscodeSubmitEvent() {

		// A null mStep1Answer never matches, so the reset call is not made.
		final boolean isMatch = getPasscodeString().equals(mStep1Answer);

		final PasscodeUtils PUtils = new PasscodeUtils(DiscoverActivityManager.getActiveActivity(),false);

		final boolean isValid = isPasscodeValidLocally(getPasscodeString());

		final ResetPasscodeRequest candidatePasscode = new ResetPasscodeRequest();
		candidatePasscode.candidate = getPasscodeString();
		// A failure to read the token is printed and the submit stops with the error state.
		try {
			deviceToken = PUtils.getClearPasscodeToken();
		} catch (Exception e) {
			e.printStackTrace();
			passcodeResponse(false);
			return;
		}

		// The reset is sent only when the re-entry matches step 1 and also passes the local rules.
		// Anything else shows the error state without a network call.
		if (isMatch && isValid)
			BankServiceCallFactory
			.resetPasscodeServicecall(candidatePasscode,
					new ResetPasscodeResponseHandler(this), deviceToken)
					.submit();
		else {
			passcodeResponse(false);
		}
	}

	/**
	 * Returns whether the passcode passes the local validation rules.
	 * 
	 * @param passcode
	 *            passcode entered by user
	 * 
	 * @return true if passcode is valid else false
	 */
	@Override
	protected boolean isPasscodeValidLocally(final String passcode) {
		return PasscodeUtils.isPasscodeValidLocally(passcode);
	}

	/**
	 * Updates the GUI for the reset result and, on success, shows the
	 * passcode created modal.
	 * 
	 * @param isSuccess
	 *            whether the passcode was reset
	 */
	@Override
	protected void passcodeResponse(final boolean isSuccess) {

		// The unchecked cast requires the active activity to be a BankNavigationRootActivity on
		// both the success and failure paths. Any open dialog is closed before the result is
		// shown.
		final BankNavigationRootActivity activity = (BankNavigationRootActivity) DiscoverActivityManager
				.getActiveActivity();
		activity.closeDialog();
		if (isSuccess) {
			guiValidationSuccess();

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					showPasscodeCreatedModal();
					guiValidationReset();
					clearAllFields();
				}
			}, validationDelay);

		} else {
			guiValidationError();

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					guiValidationReset();
					clearAllFields();
				}
			}, validationDelay);

		}
		super.passcodeResponse(isSuccess);
	}

	/**
	 * Called when the reset passcode call is successful.
	 * 
	 * @param object
	 *            response object returned from service call.
	 * @param sender
	 *            object.
	 */
	@Override
	public void notifySuccess(ResetPasscodeResponse object,
			NetworkServiceCall<?> sender) {
		// The token and first name are stored only after a successful reset, and only when the
		// activity captured at creation has this type.
		if (activity instanceof BankNavigationRootActivity) {
			passcodeResponse(true);
			// Uses the token read at submit time, so it matches the one sent with the reset
			// request.
			createPasscodeToken(deviceToken);
			storeFirstName();
		}
	}

	/**
	 * Called when the reset passcode call throws an exception.
	 * 
	 * @param exception
	 *            {@link Throwable} object returned from the service call.
	 */
	@Override
	public void notifyFailure(Throwable exception) {
	}

	/**
	 * Called when the reset passcode call returns an error.
	 * 
	 * @param error
	 *            {@link ErrorResponse} object returned from the service call.
	 * @return boolean, true if error is handled else false.
	 */
	@Override
	public boolean notifyError(ErrorResponse<?> error) {
		boolean isHandled = false;
		if (activity instanceof BankNavigationRootActivity) {

			passcodeResponse(false);
			isHandled = true;
		}
		return isHandled;
	}

	/**
	 * Creates a {@link PassCodeModal} dialog telling the user the passcode
	 * was reset and shows it.
	 */
	protected void showPasscodeCreatedModal() {

		final Activity activity = DiscoverActivityManager.getActiveActivity();
		// The cast requires the active activity to be a BankNavigationRootActivity.
		final BankNavigationRootActivity navActivity = (BankNavigationRootActivity) activity;

		BankTrackingHelper.trackPageById(R.string.forgot_passcode_created);

		// Creating Dialog for PassCodeModal
		final PassCodeModal modal = new PassCodeModal(
				navActivity, R.string.passcode_dialog_forgot_title,
				R.string.passcode_dialog_forgot_content,
				R.string.dpl_close_modal_button_text);

		modal.hideNeedHelpFooter();
		modal.getButton().setOnClickListener(new View.OnClickListener() {

			/**
			 * On clicking the close button, hide the keyboard and navigate
			 * to the home page.
			 */
			@Override
			public void onClick(View v) {
				forceSoftKeyboardHidden();
				// Closing the modal ends the forgot passcode flow on the home page.
				BankConductor.navigateToHomePage();
			}
		});

		((BankNavigationRootActivity) DiscoverActivityManager
				.getActiveActivity()).closeDialog();

		// Shown only after any current dialog has been closed.
		navActivity.showCustomAlert(modal);
	}

	/** As the tablet's forgot steps: leaving the reset always asks first. */
	@Override
	public boolean isModalShowing() {
		return true;
	}
}

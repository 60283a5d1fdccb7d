package com.talrolio.mobile.bank.passcode.forgot;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.navigation.BankNavigationRootActivity;
import com.talrolio.mobile.bank.navigation.ShowModalInterface;
import com.talrolio.mobile.bank.passcode.BankBasePasscodeFragment;
import com.talrolio.mobile.bank.passcode.event.ValidateCandidatePasscodeResponseHandler;
import com.talrolio.mobile.bank.services.BankServiceCallResponseObserver;
import com.talrolio.mobile.bank.services.passcode.CreatePasscodeRequest;
import com.talrolio.mobile.bank.services.passcode.CreatePasscodeResponse;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;

/**
 * Step 1 of the forgot passcode flow: the user enters a new candidate
 * passcode, which is validated locally and by the server.
 */
public class BankPasscodeForgotStep1Fragment extends BankBasePasscodeFragment
		implements BankServiceCallResponseObserver<CreatePasscodeResponse>, ShowModalInterface {

	private static String TAG = BankPasscodeForgotStep1Fragment.class
			.getSimpleName();

	/**
	 * Read once, when the fragment object is built, not when callbacks arrive. The callbacks below
	 * act only if this was a BankNavigationRootActivity at that moment.
	 */
	final Activity activity = DiscoverActivityManager
			.getActiveActivity();

	@Override
	public void onCreate(final Bundle paramBundle) {
		super.onCreate(paramBundle);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		final View view = super.onCreateView(inflater, container,
				savedInstanceState);
		setHeaderText(R.string.passcode_forgot_step1_header);
		passcodeGuidelinesTV.setVisibility(View.VISIBLE);
		BankTrackingHelper.trackPageById(R.string.forgot_passcode_step1);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void bankOnPasscodeSubmitEvent() {

		// Local rules are checked first, so a passcode that fails them is never sent to the
		// server.
		final boolean isValid = isPasscodeValidLocally(getPasscodeString());

		if (isValid) {
			final CreatePasscodeRequest candidatePasscode = new CreatePasscodeRequest();
			// The server validates the same string that is later handed to step 2.
			candidatePasscode.candidate = getPasscodeString();
			BankServiceCallFactory
					.validateCandidatePasscodeServicecall(
							candidatePasscode,
							new ValidateCandidatePasscodeResponseHandler(this))
					.submit();
		} else {
			// A local failure takes the same error path as a server rejection, including the
			// invalid-entry tracking.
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
	 * Called when the candidate passcode validation call is successful.
	 * 
	 * @param object
	 *            response object returned from service call.
	 * @param sender
	 *            object.
	 */
	@Override
	public void notifySuccess(CreatePasscodeResponse object,
			NetworkServiceCall<?> sender) {
		// The step-2 navigation casts activity to BankNavigationRootActivity, so success is acted
		// on only for that type.
		if (activity instanceof BankNavigationRootActivity) {
			passcodeResponse(true);
		}
	}

	/**
	 * Called when the candidate passcode validation call throws an exception.
	 * 
	 * @param exception
	 *            {@link Throwable} object returned from the service call.
	 */
	@Override
	public void notifyFailure(Throwable exception) {
	}

	/**
	 * Called when the candidate passcode validation call returns an error.
	 * 
	 * @param error
	 *            {@link ErrorResponse} object returned from the service call.
	 * @return boolean, true if error is handled else false.
	 */
	@Override
	public boolean notifyError(ErrorResponse<?> error) {
		boolean isHandled = false;
		// With any other activity type, false is returned and the error is left to other handlers.
		if (activity instanceof BankNavigationRootActivity) {
			passcodeResponse(false);
			isHandled = true;
		}
		return isHandled;
	}

	/**
	 * Updates the GUI for the validation result and, on success, moves the
	 * user to the second step of the forgot passcode flow.
	 * 
	 * @param isSuccess
	 *            whether the passcode was validated
	 */
	@Override
	protected void passcodeResponse(final boolean isSuccess) {
		// passcode validated correct, user navigated to Passcode Forgot page 2
		if (isSuccess) {
			guiValidationSuccess();
			// The success state stays visible for validationDelay before the user is moved to step
			// 2.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					final BankPasscodeForgotStep2Fragment BankpasscodeforgotStep2Fragment = new BankPasscodeForgotStep2Fragment();
					final Bundle b = new Bundle();
					// This must run before clearAllFields below, which would empty the entry. Step
					// 2 reads the value under the same "passcode" key in onCreate.
					b.putString("passcode", getPasscodeString());
					BankpasscodeforgotStep2Fragment.setArguments(b);

					((BankNavigationRootActivity) activity)
							.makeFragmentVisible(BankpasscodeforgotStep2Fragment);
					// Fields are reset after navigating, so step 1 shows empty if the user comes
					// back to it.
					guiValidationReset();
					clearAllFields();
				}
			}, validationDelay);
		} else {
			// passcode validation failed, user kept in forgot page 1
			guiValidationError();
			// Tracked once per failed attempt, whether it failed locally or on the server.
			BankTrackingHelper.trackPageById(R.string.forgot_passcode_invalid_entry);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					showPasscodeGuidelines();
					guiValidationReset();
					clearAllFields();
				}
			}, validationDelay);

		}
		// The base handling runs right away, before either delayed runnable fires.
		super.passcodeResponse(isSuccess);
	}

	/** As the tablet's forgot steps: leaving the reset always asks first. */
	@Override
	public boolean isModalShowing() {
		return true;
	}
}

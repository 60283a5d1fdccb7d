/*
 * Drives the tablet step that checks the current passcode and then binds the device. A valid
 * submit creates a random token and sends the typed passcode for verification. notifySuccess then
 * starts the bind with that token. onBindSuccess marks the entry valid, updates card settings when
 * a card account exists, and stores the token. Both error callbacks show the invalid state, then
 * reset the screen after animationDelay. onSubmitPasscode must set the token before either later
 * callback runs.
 */
package com.talrolio.mobile.bank.passcode.ui.enable;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.PassCodeModal;
import com.talrolio.mobile.bank.fingerprint.helper.BankFingerPrintUtils;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.passcode.helper.BindPasscodeResponse;
import com.talrolio.mobile.bank.services.passcode.VerifyCurrentPasscodeResponse;
import com.talrolio.mobile.bank.passcode.ui.BankBasePasscodeFragmentTablet;
import com.talrolio.mobile.bank.passcode.ui.event.BankBindServiceCallResponseObserver;
import com.talrolio.mobile.bank.services.BankServiceCallResponseObserver;
import com.talrolio.mobile.bank.services.customer.LHNConstants;
import com.talrolio.mobile.bank.ui.modals.AreYouSureGoBackModal;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.login.LoginActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.Globals;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;
import com.talrolio.mobile.common.shared.utils.TokenUtil;

/**
 * View controller for the fragment that allows the user to enable passcode.
 */
public class BankPasscodeEnableStep2FragmentTablet extends BankBasePasscodeFragmentTablet
		implements BankBindServiceCallResponseObserver<BindPasscodeResponse>,
		BankServiceCallResponseObserver<VerifyCurrentPasscodeResponse> {

	private static String TAG = BankPasscodeEnableStep2FragmentTablet.class.getSimpleName();


	/**
	 * Set on each valid submit, then read by the bind request and by storePasscode; a second
	 * submit before the bind answers replaces it for both.
	 */
	String token;


	/**
	 * Captured once when the fragment object is built, so onBindError tests the activity active
	 * then, while notifyError looks it up when it runs.
	 */
	final Activity activity = DiscoverActivityManager.getActiveActivity();


	@Override
	public void onBindResponse(final BindPasscodeResponse responseObject, final NetworkServiceCall<?> callInfo) {
		onBindSuccess(responseObject, callInfo);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		final View view = super.onCreateView(inflater, container, savedInstanceState);
		setParagraphResource(R.string.enter_curent_passcode);
		getPasscodeGuidelines().setVisibility(View.GONE);

		passcodeToggle.setChecked(true);

		enableToggleListener();

		BankTrackingHelper.trackPageById(R.string.Passcode_enable_setup2);

		return view;
	}

	@Override
	public void onSubmitPasscode() {
		if (isValidPasscode(getPasscodeText())) {

			// Made before the verify request so notifySuccess and onBindSuccess, which run later,
			// share one value.
			token = TokenUtil.generateRandomToken();

			FacadeFactory.getBankOnBoardActivityFacade().callVerifyCurrentPasscodeServiceCallRetro(activityContext, getPasscodeText(), null, null);
		} else {
			// A passcode failing the local check shows the failure indicator without any service
			// call.
			showResultIndicator(false);
		}
	}

	/**
	 * Ignores the verify response body and starts the bind request with the token saved by
	 * onSubmitPasscode.
	 */
	public void notifySuccess(final VerifyCurrentPasscodeResponse response,
                           final NetworkServiceCall<?> callInfo) {
		FacadeFactory.getBankOnBoardActivityFacade().callBindDeviceServicecallRetro(activityContext, token, false,
				null);
	}


	/**
	 * Returns true only when a BankDrawerActivity is active, after closing its progress dialog and
	 * scheduling the reset; otherwise it returns false and does nothing.
	 */
	@Override
	public boolean notifyError(ErrorResponse<?> error) {
		Activity errorActivity = DiscoverActivityManager.getActiveActivity();

		boolean ret = false;
		if(errorActivity instanceof BankDrawerActivity) {
			// close the progress popup
			((BankDrawerActivity) errorActivity).closeDialog();
			ret = true;

			showInvalidState();
			// new Handler() uses the calling thread's Looper, so this must run on a thread that
			// has one.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					resetIndicators();
					resetFields();
				}
			}, animationDelay);
		}

		return ret;
	}

	@Override
	public void notifyFailure(Throwable error) {
	}

	@Override
	public void onBindSuccess(final BindPasscodeResponse response,
			final NetworkServiceCall<?> callInfo) {
		((BankDrawerActivity)DiscoverActivityManager.getActiveActivity()).closeDialog();
		showValidState();

		if(Globals.hasCardAccount()){
			FacadeFactory.getCardFacade().updatePasscodeSettings(activityContext, true);
		}

		// setupFields runs inside the delayed task, so the success modal appears only after the
		// valid state has shown for animationDelay.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				setupFields();
				resetIndicators();
				resetFields();
			}
		}, animationDelay);

		// Runs at once, before the delayed task, and stores the generated token, not the typed
		// passcode.
		storePasscode(token);
		applyCustomerName();
	}

	@Override
	public boolean onBindError(final ErrorResponse errorResponse) {
		boolean ret = false;

		if(activity instanceof BankDrawerActivity) {
			ret = true;
			showInvalidState();

			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					resetIndicators();
					resetFields();
				}
			}, animationDelay);
		}
		return ret;
	}

	protected void setupFields() {
		// Both conditions must hold for the fingerprint wording; otherwise a modal whose button
		// returns to account summary is built.
		if (BankFingerPrintUtils.isFingerPrintEnabled() && LHNConstants.fingerprintAvailable) {
			showCreatedModal(R.string.passcode_modal_enabled_title,
                    R.string.passcode_dialog_enabled_fingerprint_content_bk,true);

		} else {

			final BankDrawerActivity activity = (BankDrawerActivity) DiscoverActivityManager.getActiveActivity();
			BankTrackingHelper.trackPageById(R.string.passcode_enabled);

			final PassCodeModal passcodeCreatedModal = new PassCodeModal(activity,
                    R.string.passcode_modal_enabled_title,
                    R.string.passcode_dialog_enabled_content_bk,
                    R.string.return_accountsummary);

			passcodeCreatedModal.applyModalStyle();
			passcodeCreatedModal.getButton().setOnClickListener(
                    new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					LoginActivity.returningToAccountSummary = true;
					hideKeyboard();
					BankConductor.navigateToAccountSummary();
				}
			});


			((BankDrawerActivity)DiscoverActivityManager.getActiveActivity()).closeDialog();
			activity.showCustomAlert(passcodeCreatedModal);

		}
	}

	/**
	 * With a modal open, asks for confirmation first; otherwise navigates back at once without
	 * showing the modal.
	 */
	@Override
	public void onBackPressed() {
		if (isModalShowing()) {
			final AreYouSureGoBackModal aysGoBackModal =
					new AreYouSureGoBackModal(this);
			aysGoBackModal.setBodyTextId(R.string.are_you_sure_cancel_body);
			aysGoBackModal.showDialog();
		} else {
			new AreYouSureGoBackModal(this).navigateBack();
		}
	}
}

/*
 * Runs the second step of a tablet passcode reset. The user re-enters the passcode passed in from
 * the previous step; a matching, valid entry is sent to the reset-passcode service with a device
 * token, either the stored one or a newly generated one. When the reset succeeds and a token was
 * already stored, the passcode is stored at once; otherwise a bind-device call is made first and
 * bindinprogress routes its callbacks to this class instead of the base class. Each outcome shows
 * a valid or invalid state, then posts a Runnable after animationDelay that opens the success
 * modal or returns to step 1, and clears the fields.
 */
package com.talrolio.mobile.bank.passcode.ui.forgot;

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
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.passcode.helper.BindPasscodeResponse;
import com.talrolio.mobile.bank.services.passcode.ResetPasscodeRequest;
import com.talrolio.mobile.bank.services.passcode.ResetPasscodeResponse;
import com.talrolio.mobile.bank.passcode.ui.BankBasePasscodeFragmentTablet;
import com.talrolio.mobile.bank.passcode.ui.event.BankBindServiceCallResponseObserver;
import com.talrolio.mobile.bank.passcode.ui.event.UnbindPasscodeResponseHandler;
import com.talrolio.mobile.bank.services.BankServiceCallResponseObserver;
import com.talrolio.mobile.bank.ui.modals.AreYouSureGoBackModal;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.login.LoginActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.Globals;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;
import com.talrolio.mobile.common.shared.utils.TokenUtil;

public class BankPasscodeForgotStep2FragmentTablet extends BankBasePasscodeFragmentTablet implements BankBindServiceCallResponseObserver<BindPasscodeResponse>, BankServiceCallResponseObserver<ResetPasscodeResponse> {

	private static String logTag2 = "BankPasscodeSetupStep2FragmentTablet";
	/**
	 * Taken once, when the fragment object is built; notifySuccess, notifyError and onBindError
	 * act only when that activity was a BankDrawerActivity.
	 */
	final Activity activity = DiscoverActivityManager.getActiveActivity();
	/**
	 * Static, so every instance shares it: onCreate sets it from the "passcode" argument, and
	 * onSubmitPasscode compares the new entry against it.
	 */
	private static String passcodearg;
	PasscodeUtils passcodeutils;
	/**
	 * Set in onSubmitPasscode and used again in notifySuccess for storing or binding, so a submit
	 * must come before any success callback.
	 */
	String devicetoken;
	/**
	 * Set true just before the bind-device request; onBindSuccess and onBindError use it to choose
	 * between their own handling and the base class's.
	 */
	boolean bindinprogress=false;
	public BankPasscodeForgotStep2FragmentTablet(){
		
	}
	@Override
	public void onBindResponse(BindPasscodeResponse response, NetworkServiceCall<?> caller) {
		onBindSuccess(response, caller);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no arguments, passcodearg keeps whatever value an earlier instance left in the
		// static field.
		Bundle arg = getArguments();
        if(arg != null) {
        	passcodearg = arg.getString("passcode");
        }
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		final View v = super.onCreateView(inflater, container, savedInstanceState);
		// Built here so that hasDeviceToken can pick the page-tracking id below: with a stored
		// token this counts as the forgot flow, without one as the enable flow.
		passcodeutils = new PasscodeUtils(DiscoverActivityManager.getActiveActivity(), false);
		setHeaderResource(R.string.passcode_setup_step2_header);
		forgotPasscode.setVisibility(View.GONE);
		
		// A stored passcode gets an unbind handler; without one, the toggle listener is enabled
		// instead. In both cases the toggle then starts checked.
		if(hasStoredPasscode() )  {
			setUnbindHandler(new UnbindPasscodeResponseHandler(this));
		} 
		else {
			enableToggleListener();
		}	
		passcodeToggle.setChecked(true);
		
		if(passcodeutils.hasDeviceToken()) {
			BankTrackingHelper.trackPageById(R.string.forgot_passcode_step2);
		}
		else{
			BankTrackingHelper.trackPageById(R.string.enable_forgot_passcode_step2_tab);
		}
		return v;
	}
	@Override
	public void onSubmitPasscode() {
		boolean isMatch = false;
		boolean isValid = false;
		// If passcodearg is null the comparison is false, so the submit ends in the invalid state.
		if(getPasscodeText().equals(passcodearg)) {
			isMatch = true;
		}
		// Rebuilt here so the token check reflects what is stored at submit time.
		passcodeutils = new PasscodeUtils(DiscoverActivityManager.getActiveActivity(), false);
		isValid = isValidPasscode(getPasscodeText());
		ResetPasscodeRequest resetpasscoderequest = new ResetPasscodeRequest();
		resetpasscoderequest.candidate=getPasscodeText();
		// A failure while reading or generating the token is only printed, and devicetoken keeps
		// its earlier value, which is null on a first submit.
		try {
			if(passcodeutils.hasDeviceToken()){
				devicetoken = passcodeutils.getDeviceToken();
			}
			else {
				devicetoken = TokenUtil.generateRandomToken();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Both checks must pass. For example, step 1 gave "1234": entering "1234" (if valid) calls
		// the reset service, while "1243" shows the invalid indicator and sends no request.
		if(isMatch && isValid){
			FacadeFactory.getBankOnBoardActivityFacade().callResetPasscodeServicecallRetro(DiscoverActivityManager.getActiveActivity(), getPasscodeText(), devicetoken, null);
		}
		else
		{
			showResultIndicator(false);
		}
	
	}
	
	@Override
	protected boolean isValidPasscode(String passcode) {
		return PasscodeUtils.isValidPasscode(passcode);
	}
	@Override
	protected void showResultIndicator(boolean valid) {
        ((BankDrawerActivity) DiscoverActivityManager.getActiveActivity()).closeDialog();
        
        if(valid) {
        	showValidState();
        	// For card-account holders, the card-side passcode setting is also switched on.
        	if(Globals.hasCardAccount()){
        		FacadeFactory.getCardFacade().updatePasscodeSettings(activityContext, true);
        		
        	}
        	// The success modal and the field reset happen only after animationDelay, so the
        	// valid-state animation is seen first.
        	new Handler().postDelayed(new SuccessAnimationEndTask(this),
            animationDelay);
        }
        else
        {
        	showInvalidState();
        	new Handler().postDelayed(new FailureAnimationEndTask(this),
            animationDelay);
        }
		
		super.showResultIndicator(valid);
	}

	/**
	 * Runs after a successful reset. With a stored token it shows success and stores the passcode
	 * under devicetoken. Without one it first binds that token to the device, and the result
	 * arrives through onBindSuccess or onBindError with bindinprogress true.
	 */
	public void notifySuccess(ResetPasscodeResponse response,
			NetworkServiceCall<?> caller) {
		
		if (activity instanceof BankDrawerActivity) {
			if(passcodeutils.hasDeviceToken()){
				BankTrackingHelper.trackPageById(R.string.forgot_passcode_created);
				showResultIndicator(true);
				storePasscode(devicetoken);
				applyCustomerName();
			}
			else{
				bindinprogress=true;
				FacadeFactory.getBankOnBoardActivityFacade().callBindDeviceServicecallRetro(activityContext, devicetoken, false, null);
			}
        }
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		System.out.println("Inside Onsaveinstance state");
		// Written under the same "passcode" key that onCreate reads from its arguments.
		outState.putString("passcode", passcodearg);
		super.onSaveInstanceState(outState);
	}
	@Override
	public void dismissModals() {
		((BankDrawerActivity) DiscoverActivityManager.getActiveActivity()).popBackToFragment(BankPasscodeForgotStep1FragmentTablet.class);
	}
	/**
	 * Builds the success modal. Its button sets the reset flag and goes home, and any open dialog
	 * is closed before the modal is shown.
	 */
	protected void setupFields() {
		
		BankDrawerActivity activity = (BankDrawerActivity) DiscoverActivityManager.getActiveActivity();
		final PassCodeModal passcodemodalforgot = new PassCodeModal(activity, R.string.passcode_dialog_forgot_title, R.string.passcode_dialog_forgot_content , R.string.home_text);
		passcodemodalforgot.hideNeedHelp();
		passcodemodalforgot.getButton().setOnClickListener(new SuccessModalClickListener(this));
		((BankDrawerActivity) DiscoverActivityManager.getActiveActivity()).closeDialog();
        activity.showCustomAlert(passcodemodalforgot);
		
	}
	@Override
	public boolean notifyError(ErrorResponse<?> er) {
		// Returning true marks the error as handled here, and only when the captured activity is a
		// drawer activity.
		if (activity instanceof BankDrawerActivity) {
			showResultIndicator(false);
			return true;
        }else{
        	return false;
        }
	}

	@Override
	public void notifyFailure(Throwable error) {

	}
	@Override
	public void onBindSuccess(BindPasscodeResponse response,
			NetworkServiceCall<?> caller) {

		// For the bind started in notifySuccess: close the dialog, show the valid state, then
		// after the delay track the page and open the success modal.
		if(bindinprogress) {
			((BankDrawerActivity) DiscoverActivityManager.getActiveActivity()).closeDialog();

			showValidState();
		  	new Handler().postDelayed(new BindSuccessTask(this),
		      animationDelay);
		  	

		}
		else {
			super.onBindSuccess(response, caller);
		}
	}
	@Override
	public boolean onBindError(ErrorResponse errorResponse) {

		// A bind failure shows the invalid state, and after the delay only resets the fields, so
		// the user stays on this screen to try again. Errors from any other bind go to the base
		// class and return false.
		if(bindinprogress)
		{
			if (activity instanceof BankDrawerActivity) {
				showInvalidState();
				 new Handler().postDelayed(new BindFailureTask(this),
		            animationDelay);
				
				return true;
	        }else{
	        	return false;
	        }
		
		}
		else {
			super.onBindError(errorResponse);
			return false;
		}
	}
	@Override
	public void onBackPressed() {
		// With a modal open, a confirmation is shown. Without one, the modal's navigateBack is
		// called directly, without showing the modal.
		if(isModalShowing()) {
			AreYouSureGoBackModal am=new AreYouSureGoBackModal(this);
			am.setBodyTextId(R.string.are_you_sure_cancel_body);
			am.showDialog();
		}
		else{
			AreYouSureGoBackModal am=new AreYouSureGoBackModal(this);
			am.navigateBack();

		}
	}

	/**
	 * Each nested task keeps an explicit reference to the fragment and is posted to a Handler, so
	 * it runs on the thread that created that Handler.
	 */
	static class SuccessAnimationEndTask
			implements Runnable {

		final BankPasscodeForgotStep2FragmentTablet tablet;

		SuccessAnimationEndTask(
				BankPasscodeForgotStep2FragmentTablet bankpasscodeforgotstep2fragmenttablet) {
			super();
			tablet = bankpasscodeforgotstep2fragmenttablet;
		}

		@Override
		public void run() {
			// The modal is shown first; the indicators and fields are cleared behind it.
			tablet.setupFields();
	    	tablet.resetIndicators();
	    	tablet.resetFields();
		}
	}

	static class FailureAnimationEndTask
			implements Runnable {

		final BankPasscodeForgotStep2FragmentTablet tablet;

		FailureAnimationEndTask(
				BankPasscodeForgotStep2FragmentTablet bankpasscodeforgotstep2fragmenttablet) {
			super();
			tablet = bankpasscodeforgotstep2fragmenttablet;
		}

		@Override
		public void run() {
			tablet.dismissModals();
	        tablet.resetIndicators();
	        tablet.resetFields();
		}
	}

	static class SuccessModalClickListener
			implements View.OnClickListener {

		final BankPasscodeForgotStep2FragmentTablet tablet;

		SuccessModalClickListener(
				BankPasscodeForgotStep2FragmentTablet bankpasscodeforgotstep2fragmenttablet) {
			super();
			tablet = bankpasscodeforgotstep2fragmenttablet;
		}

		@Override
		public void onClick(View view) {
			// The static flag is set before going home so LoginActivity can see that a passcode
			// reset has just finished.
			LoginActivity.passcodeReset = true;
			tablet.hideKeyboard();
			BankConductor.navigateToHomePage();
		}
	}

	static class BindSuccessTask
			implements Runnable {

		final BankPasscodeForgotStep2FragmentTablet tablet;

		BindSuccessTask(
				BankPasscodeForgotStep2FragmentTablet bankpasscodeforgotstep2fragmenttablet) {
			super();
			tablet = bankpasscodeforgotstep2fragmenttablet;
		}

		@Override
		public void run() {
			// Same as SuccessAnimationEndTask, except that this path records the enable-flow
			// tracking page.
			BankTrackingHelper.trackPageById(R.string.enable_forgot_passcode_created);
	    	tablet.setupFields();
	    	tablet.resetIndicators();
	    	tablet.resetFields();
		}
	}

	static class BindFailureTask
			implements Runnable {

		final BankPasscodeForgotStep2FragmentTablet tablet;

		BindFailureTask(
				BankPasscodeForgotStep2FragmentTablet bankpasscodeforgotstep2fragmenttablet) {
			super();
			tablet = bankpasscodeforgotstep2fragmenttablet;
		}

		@Override
		public void run() {
	    	tablet.resetIndicators();
	    	tablet.resetFields();
		}
	}
}

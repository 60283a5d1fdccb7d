/*
 * First step of passcode setup: checks the entered passcode against local rules, then asks the
 * server to validate it as a candidate. Results arrive through notifySuccess or notifyError, which
 * call passcodeResponse. On success the success state is shown, and after validationDelay step two
 * opens with the passcode in its arguments. On failure the error state is shown, and after the
 * same delay the guidelines appear and the fields clear. The activity is captured at construction,
 * and server results are acted on only when it is a BankNavigationRootActivity.
 */
package com.talrolio.mobile.bank.passcode.setup;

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
import com.talrolio.mobile.bank.passcode.BankBasePasscodeFragment;
import com.talrolio.mobile.bank.passcode.event.ValidateCandidatePasscodeResponseHandler;
import com.talrolio.mobile.bank.services.BankServiceCallResponseObserver;
import com.talrolio.mobile.bank.services.passcode.CreatePasscodeRequest;
import com.talrolio.mobile.bank.services.passcode.CreatePasscodeResponse;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;

public class BankPasscodeSetupStep1Fragment extends BankBasePasscodeFragment 
implements 
BankServiceCallResponseObserver<CreatePasscodeResponse>
{
	private static String TAG = "PasscodeSetupStep1Fragment";
	
	/**
	 * Captured in the constructor, so it is whichever activity was active when the fragment was
	 * built. The step-two navigation casts it to the navigation root.
	 */
	final Activity activity;
	
	public BankPasscodeSetupStep1Fragment()
	{
		activity=DiscoverActivityManager.getActiveActivity();
	}
	
	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setHeaderText(R.string.passcode_setup_step1_header);
		// Guidelines are shown on this step and hidden on step two; the forgot-passcode link is
		// hidden throughout setup.
		passcodeGuidelinesTV.setVisibility(View.VISIBLE);
		
		mPasscode_forgot.setVisibility(View.GONE);
		BankTrackingHelper.trackPageById(R.string.passcode_setup1);
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void bankOnPasscodeSubmitEvent() {
		// validate passcode locally
		boolean valid=isPasscodeValidLocally(getPasscodeString());
		// Only a locally valid passcode reaches the server, so an entry that breaks the rules
		// never causes a network call.
		if (valid) {
		    CreatePasscodeRequest createPasscodeRequest = new CreatePasscodeRequest();
            createPasscodeRequest.candidate=getPasscodeString();
			BankServiceCallFactory.validateCandidatePasscodeServicecall(createPasscodeRequest,
					new ValidateCandidatePasscodeResponseHandler(this)).submit();
		} else {
			passcodeResponse(false);
		}
	}

	@Override
    protected boolean isPasscodeValidLocally(String passcode) {
		return PasscodeUtils.isPasscodeValidLocally(passcode);
	}
	
	@Override
	public void notifySuccess(CreatePasscodeResponse object,
			NetworkServiceCall<?> sender) {
		if (activity instanceof BankNavigationRootActivity) {
			passcodeResponse(true);
		}
	}
	
	@Override
	public boolean notifyError(ErrorResponse<?> errorResponse) {
		boolean isHandled = false;
		// Returns true only when the error was shown through passcodeResponse; otherwise the error
		// is reported as unhandled.
		if (activity instanceof BankNavigationRootActivity) {
			passcodeResponse(false);
			isHandled = true;
		}
		return isHandled;
	}
	
	@Override
	public void notifyFailure(Throwable exception) {
	}
	
	
	@Override
    protected void passcodeResponse(boolean isSuccess) {
	
	    if (isSuccess) {
	    	guiValidationSuccess();
	        final Handler handler = new Handler();
	        handler.postDelayed(new Runnable() {
	          @Override
	          public void run() 
	          {
	        	  // The passcode is read when the delayed task runs and before clearAllFields.
	        	  // Clearing first would hand the cleared entry to step two.
	        	  BankPasscodeSetupStep2Fragment bankPasscodeSetupStep2Fragment = new BankPasscodeSetupStep2Fragment();
	              final Bundle b = new Bundle();
	              // The "passcode" key must match the key step two reads in its onCreate.
	              b.putString("passcode", getPasscodeString());
	              bankPasscodeSetupStep2Fragment.setArguments(b);
	              ((BankNavigationRootActivity) activity).makeFragmentVisible(bankPasscodeSetupStep2Fragment);
	              guiValidationReset();
	              clearAllFields();
	          }
	        }, validationDelay);
	        
	    } else {
	    	guiValidationError();
	    	BankTrackingHelper.trackPageById(R.string.passcode_setup_invalid_entry);
	        final Handler handler = new Handler();
	        handler.postDelayed(new Runnable() {
	          @Override
	          public void run() 
	          {
	        	  showPasscodeGuidelines();
	        	  guiValidationReset();
	              clearAllFields();
	          }
	        }, validationDelay);
	    }
		// Called right away on both paths, before either delayed task runs.
		super.passcodeResponse(isSuccess);
    }
}

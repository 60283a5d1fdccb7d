/*
 * Second step of passcode setup: the user re-enters the passcode, which must match the step-one
 * value and pass local rules. Only then is a create-passcode call sent, with a freshly generated
 * client binding token. On server success the success state is shown, the token and first name are
 * stored through base-class methods, and after validationDelay a passcode-created modal appears
 * whose button hides the keyboard and goes home. A mismatch, a rule failure or a server error
 * shows the error state and clears the fields after the delay, leaving the user on this step.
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
import com.talrolio.mobile.bank.common.utils.PassCodeModal;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.navigation.BankNavigationRootActivity;
import com.talrolio.mobile.bank.passcode.BankBasePasscodeFragment;
import com.talrolio.mobile.bank.passcode.event.CreateCandidatePasscodeResponseHandler;
import com.talrolio.mobile.bank.services.BankServiceCallResponseObserver;
import com.talrolio.mobile.bank.services.passcode.CreatePasscodeRequest;
import com.talrolio.mobile.bank.services.passcode.CreatePasscodeResponse;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;
import com.talrolio.mobile.common.shared.utils.TokenUtil;

public class BankPasscodeSetupStep2Fragment extends BankBasePasscodeFragment 
implements 
BankServiceCallResponseObserver<CreatePasscodeResponse>
{
	private static String TAG = "BankPasscodeSetupStep2Fragment";
	/**
	 * Static, so it is shared by all instances and keeps the last step-one value until another
	 * step two is created. It is set from the "passcode" argument in onCreate.
	 */
	private static String mStep1Answer;
	
	/**
	 * Set on every submit and read in notifySuccess, so the token stored locally is the same one
	 * sent with the create call.
	 */
	String deviceToken;
	
	final Activity activity;
	
	public BankPasscodeSetupStep2Fragment()
	{
		activity=DiscoverActivityManager.getActiveActivity();
	}
	
	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		// Requires the arguments bundle that step one sets. Without arguments, getArguments()
		// returns null and this line throws.
		mStep1Answer = getArguments().getString("passcode");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setHeaderText(R.string.passcode_setup_step2_header);
		passcodeGuidelinesTV.setVisibility(View.GONE);
		mPasscode_forgot.setVisibility(View.GONE);
		BankTrackingHelper.trackPageById(R.string.passcode_setup2);
		return view;
	}

	@Override
	public void bankOnPasscodeSubmitEvent() {
		//try and validate the passcode
		boolean valid=getPasscodeString().equals(mStep1Answer);
		//try and validate the passcode locally
		boolean valid_1 = isPasscodeValidLocally(getPasscodeString());
		CreatePasscodeRequest createPasscodeRequest = new CreatePasscodeRequest();
		createPasscodeRequest.candidate=getPasscodeString();
		
		// A new token is generated on each submit, even when the checks below fail and no call is
		// sent.
		deviceToken=TokenUtil.genClientBindingToken();

		// Both checks must pass. For example, with step one "1357" and entry "1375", valid is
		// false, so passcodeResponse(false) runs without a network call.
		if (valid==true && valid_1==true) {
			BankServiceCallFactory.createPasscodeServiceCall(createPasscodeRequest, 
				new CreateCandidatePasscodeResponseHandler(this),
	                    deviceToken).submit();
            
		} else
			passcodeResponse(false);
	}
	
	@Override
    protected boolean isPasscodeValidLocally(String passcode) {
		return PasscodeUtils.isPasscodeValidLocally(passcode);
	}
	
	@Override
	protected void passcodeResponse(boolean isSuccess) {
		// Uses the currently active activity rather than the captured field, and closes its dialog
		// before showing the result. It must be a BankNavigationRootActivity, or the cast throws.
		BankNavigationRootActivity activity = (BankNavigationRootActivity) DiscoverActivityManager.getActiveActivity();
		activity.closeDialog();
		if (isSuccess) {
	    	guiValidationSuccess();
	        final Handler handler = new Handler();
	        handler.postDelayed(new Runnable() {
	          @Override
	          public void run() 
	          {
	        	  	showPasscodeCreatedModal();
	        	  	guiValidationReset();
	        	  	clearAllFields();
	          }
	        }, validationDelay);
	    } else {
	    	guiValidationError();
	        final Handler handler = new Handler();
	        handler.postDelayed(new Runnable() {
	          @Override
	          public void run() 
	          {
	        	  	guiValidationReset();
	        	  	clearAllFields();
	          }
	        }, validationDelay);
	    }
		super.passcodeResponse(isSuccess);
    }
	
	@Override
	public void notifySuccess(CreatePasscodeResponse routingInfoResponse,
			NetworkServiceCall<?> sender) {
		// passcodeResponse(true) only posts the modal to run after validationDelay, so the token
		// and first name are stored before the modal appears.
		if (activity instanceof BankNavigationRootActivity) {			
			passcodeResponse(true);
			createPasscodeToken(deviceToken);
			storeFirstName();
		}
	}
	
	/**
	 * Tracks the created page, builds the modal, then closes any open dialog before showing it.
	 * Its only button hides the soft keyboard before navigating home, so the keyboard is not left
	 * open over the home page.
	 */
	protected void showPasscodeCreatedModal() {
        final Activity activity = DiscoverActivityManager.getActiveActivity();
        BankNavigationRootActivity  navActivity = ((BankNavigationRootActivity) activity);
        BankTrackingHelper.trackPageById(R.string.passcode_analytics_created);
        final PassCodeModal modal=new PassCodeModal(navActivity,
                R.string.passcode_dialog_created_title,
                R.string.passcode_dialog_created_content,
                R.string.dpl_confirm_action_button_text);

        modal.hideNeedHelpFooter();
        modal.getButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    forceSoftKeyboardHidden();
                    
                    BankConductor.navigateToHomePage();
                    
            }
        });
       

        ((BankNavigationRootActivity) DiscoverActivityManager
				.getActiveActivity()).closeDialog();
        
        navActivity.showCustomAlert(modal);
        
    }

    

	@Override
	public boolean notifyError(ErrorResponse<?> errorResponse) {
		boolean isHandled = false;
		// The error is shown only through a navigation-root activity; in any other case false
		// leaves the error to other handling.
		if (activity instanceof BankNavigationRootActivity) {
			passcodeResponse(false);
			isHandled = true;
		}
		return isHandled;
	}
	
	@Override
	public void notifyFailure(Throwable exception) {
	}

	
	
}

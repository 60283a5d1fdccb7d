/*
 * Final screen of the change flow: the user re-enters the new passcode, and if it matches, the
 * change is submitted. onCreate reads the current and new passcodes that step 2 put in the
 * arguments into static fields. A submit builds the change request and reads the device token up
 * front. It sends the request only when the entry equals the step 2 passcode and passes the
 * PasscodeUtils rule; otherwise it reports failure locally. On server success, storeFirstName runs
 * before passcodeResponse, whose delayed success path shows a confirmation modal. The modal's
 * button hides the keyboard and goes to the home page.
 */
package com.talrolio.mobile.bank.passcode.update;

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
import com.talrolio.mobile.bank.passcode.event.CreateChangePasscodeResponseHandler;
import com.talrolio.mobile.bank.services.BankServiceCallResponseObserver;
import com.talrolio.mobile.bank.services.passcode.ChangePasscodeRequest;
import com.talrolio.mobile.bank.services.passcode.ChangePasscodeResponse;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;

public class BankPasscodeUpdateStep3Fragment extends BankBasePasscodeFragment implements
    BankServiceCallResponseObserver<ChangePasscodeResponse> {
    private static String TAG="BankPasscodeUpdateStep3Fragment";
    /**
     * Static, so both values are shared across instances; each onCreate replaces them with the
     * latest arguments.
     */
    private static  String mStep2Answer, currentpasscode;
    final Activity activity = DiscoverActivityManager.getActiveActivity();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStep2Answer = getArguments().getString("passcodeupdate");
        currentpasscode = getArguments().getString("passcodecurrent");
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {		
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setHeaderText(R.string.passcode_update_step3_header);
		passcodeGuidelinesTV.setVisibility(View.GONE);
		mPasscode_forgot.setVisibility(View.GONE);
		BankTrackingHelper.trackPageById(R.string.passcode_update_step3);
		return view;
	}

	@Override
	public void bankOnPasscodeSubmitEvent(){
		// The typed value is the receiver, so a null mStep2Answer gives false instead of throwing.
		final boolean isMatch= getPasscodeString().equals(mStep2Answer);
		final boolean isValid=isPasscodeValidLocally(getPasscodeString());
		// The request and the device token are prepared on every submit, even when the checks
		// below fail and nothing is sent.
		final ChangePasscodeRequest changePasscodeRequest= new ChangePasscodeRequest();
		changePasscodeRequest.current=currentpasscode;
		changePasscodeRequest.candidate=getPasscodeString();
		PasscodeUtils PUtils=new PasscodeUtils(DiscoverActivityManager.getActiveActivity(), false);
		String deviceToken=null;
		try {
			deviceToken=PUtils.getClearPasscodeToken();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Both checks must pass. Example: if step 2 took one passcode and a different one is typed
		// here, isMatch is false, so passcodeResponse(false) gives error feedback with no network
		// call.
		if (isMatch && isValid) {
			BankServiceCallFactory.changePasscodeServicecall(changePasscodeRequest,
					new CreateChangePasscodeResponseHandler(this),deviceToken).submit();
		}
		else{
			passcodeResponse(false);
		}
	}

	@Override
	protected boolean isPasscodeValidLocally(String passcode) {
		return PasscodeUtils.isPasscodeValidLocally(passcode);
	}
	
	@Override
	protected void passcodeResponse(boolean isSuccess) {
		// Reads the active activity at response time rather than the field captured at
		// construction, and checks its type before closing the dialog.
		final Activity activeActivity = DiscoverActivityManager.getActiveActivity();
		if (activeActivity instanceof BankNavigationRootActivity) {
			((BankNavigationRootActivity) activeActivity).closeDialog();
		}
		if(isSuccess) {
			guiValidationSuccess();
			new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                // The modal appears only after validationDelay so the success feedback is seen
                // first; the fields are reset behind it.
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
	
	@Override
	public void notifySuccess(ChangePasscodeResponse object,
			NetworkServiceCall<?> sender) {
		// storeFirstName runs before passcodeResponse, so it completes before the feedback and the
		// modal are scheduled.
		if (activity instanceof BankNavigationRootActivity) {
			storeFirstName();
			passcodeResponse(true);
		}
		
	}
	
	protected void showPasscodeCreatedModal() {
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		// Cast without a type check, so the active activity must be the navigation root when the
		// delayed runnable fires.
		final BankNavigationRootActivity navActivity = (BankNavigationRootActivity) activity;
		

		final PassCodeModal modal = new PassCodeModal(navActivity,
				R.string.passcode_dialog_updated_title,
				R.string.passcode_dialog_updated_content,
				R.string.dpl_confirm_action_button_text);
		modal.hideNeedHelpFooter();
		
		// The button hides the soft keyboard before leaving, then navigates to the home page.
		modal.getButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//hide keyboard before leaving the screen
				forceSoftKeyboardHidden();
				BankConductor.navigateToHomePage();			
			}
		});
	    ((BankNavigationRootActivity)DiscoverActivityManager.getActiveActivity()).closeDialog();
		navActivity.showCustomAlert(modal);
		BankTrackingHelper.trackPageById(R.string.Passcode_changepasscode_updated);
	}
	
	@Override
	public boolean notifyError(ErrorResponse<?> error){
		boolean isHandled=false;
		// As in the other steps, an error is reported as handled only when the captured activity
		// is the navigation root.
		if (activity instanceof BankNavigationRootActivity) {
			passcodeResponse(false);    
			isHandled=true;	    		
		}        
		return isHandled;
	}

	@Override
	public void notifyFailure(Throwable exception) {
		
	}
	
}

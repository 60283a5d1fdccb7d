/*
 * Second screen of the change flow: it takes the new passcode and asks the server whether it is
 * acceptable, without changing anything yet. onCreate reads the step 1 passcode from the
 * "passcode" argument into a static field. A submit runs the PasscodeUtils rule, then sends a
 * validation request with this fragment as the response observer. Local rejection, server success
 * and server error all route through passcodeResponse. After validationDelay it either opens step
 * 3 with both the current and the new passcode in its arguments, or shows the guidelines and
 * clears the input.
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

public class BankPasscodeUpdateStep2Fragment extends BankBasePasscodeFragment implements
		BankServiceCallResponseObserver<CreatePasscodeResponse> {
	private static String TAG = 
			"BankPasscodeUpdateStep2Fragment";
	/**
	 * Static, so it is shared by every instance of this class and outlives this fragment; each
	 * onCreate overwrites it with the latest step 1 passcode.
	 */
	private static  String mStep1Answer=null;
	final Activity activity = DiscoverActivityManager.getActiveActivity();
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Bundle arguments = getArguments();
		// Precondition: the fragment must be created with arguments, as step 1 does, because the
		// Bundle is used without a null check.
		mStep1Answer = arguments.getString("passcode");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {		
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setHeaderText(R.string.passcode_update_step2_header);
		// Steps 1 and 3 hide the guidelines; this step shows them and hides the forgot link
		// instead.
		passcodeGuidelinesTV.setVisibility(View.VISIBLE);
		mPasscode_forgot.setVisibility(View.GONE);
		BankTrackingHelper.trackPageById(R.string.passcode_update_step2);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		
	}

	@Override
	public void bankOnPasscodeSubmitEvent() {		
		final boolean valid=isPasscodeValidLocally(getPasscodeString());

		if(valid) {
			final CreatePasscodeRequest createPasscodeRequest=
					new CreatePasscodeRequest();
			// Unlike steps 1 and 3, no device token goes with this call; the request holds only
			// the candidate.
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
		// Success moves the flow forward only when the captured activity is the navigation root;
		// otherwise the response is dropped.
		if (activity instanceof BankNavigationRootActivity) {
			passcodeResponse(true);
		}
	}

	@Override
	public void notifyFailure(final Throwable exception) {
	}

	@Override
	public boolean notifyError(ErrorResponse<?> error){
		boolean isHandled=false;
		if (activity instanceof BankNavigationRootActivity) {
			passcodeResponse(false);       
			isHandled=true;	    		
		}        
		return isHandled;
	}
	
	@Override
	protected void passcodeResponse(boolean isSuccess) {
		if(isSuccess) {

			guiValidationSuccess();
			new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                BankPasscodeUpdateStep3Fragment bankPasscodeUpdateStep3Fragment = 
                             new BankPasscodeUpdateStep3Fragment();
                Bundle b = new Bundle();
                // Step 3 needs both values: the current passcode for the change request, and the
                // new one to compare against the confirmation entry.
                b.putString("passcodecurrent", mStep1Answer);
                b.putString("passcodeupdate", getPasscodeString());
                bankPasscodeUpdateStep3Fragment.setArguments(b);
                ((BankNavigationRootActivity) activity).makeFragmentVisible
                            (bankPasscodeUpdateStep3Fragment);
                guiValidationReset();
                clearAllFields();
                    }
            }, validationDelay);
       
		} else {

			guiValidationError();
			new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // On rejection the guidelines are shown again, so the rules are visible before
                    // the user retries.
                    showPasscodeGuidelines();
                    guiValidationReset();
                    clearAllFields();
                }
            }, validationDelay);
            
		}
		super.passcodeResponse(isSuccess);
	}
}

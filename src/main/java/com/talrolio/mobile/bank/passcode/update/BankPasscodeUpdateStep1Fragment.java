/*
 * First screen of the passcode change flow, which checks the passcode the user types as their
 * current one. A submit runs the inherited local check, then sends a verify request carrying the
 * device token and hands this fragment to the response handler as its observer. A local rejection
 * and a server error both end in passcodeResponse(false). passcodeResponse closes the dialog on
 * the navigation activity and shows success or error feedback. After validationDelay it either
 * opens step 2 with the entered passcode in its arguments under "passcode", or clears the fields
 * for another try.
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
import com.talrolio.mobile.bank.passcode.event.UpdatePasscodeStep1ResponseHandler;
import com.talrolio.mobile.bank.services.BankServiceCallResponseObserver;
import com.talrolio.mobile.bank.services.passcode.VerifyCurrentPasscodeRequest;
import com.talrolio.mobile.bank.services.passcode.VerifyCurrentPasscodeResponse;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;

public class BankPasscodeUpdateStep1Fragment extends BankBasePasscodeFragment implements
		BankServiceCallResponseObserver<VerifyCurrentPasscodeResponse> {
	private static String TAG = 
			"BankPasscodeUpdateStep1Fragment";
	/**
	 * Captured when the fragment object is constructed, not when it attaches; notifyError and
	 * passcodeResponse both act on whichever activity was active at that moment.
	 */
	final Activity activeactivity = DiscoverActivityManager.getActiveActivity();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {		
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setHeaderText(R.string.passcode_update_step1_header);
		passcodeGuidelinesTV.setVisibility(View.GONE);
		BankTrackingHelper.trackPageById(R.string.passcode_update_step1);
		return view;
	}

	@Override
	public void bankOnPasscodeSubmitEvent() {
		// Input that fails the inherited local check never reaches the server and goes straight to
		// the error feedback.
		final boolean isValid = isPasscodeValidLocally(getPasscodeString());

		if(isValid) {
			final VerifyCurrentPasscodeRequest verifyCurrentPasscodeRequest=
					new VerifyCurrentPasscodeRequest();
			verifyCurrentPasscodeRequest.current=getPasscodeString();
			PasscodeUtils PUtils=new PasscodeUtils(DiscoverActivityManager.getActiveActivity(), false);
			String deviceToken=null;
			// If the token cannot be read, the exception is only printed and the request is still
			// submitted with a null token.
			try {
				deviceToken=PUtils.getClearPasscodeToken();
			} catch (Exception e) {
				e.printStackTrace();
			}
			BankServiceCallFactory.verifyCurrentPasscodeServiceCall(verifyCurrentPasscodeRequest,
					new UpdatePasscodeStep1ResponseHandler(this),deviceToken).submit();
		}
		else{
			passcodeResponse(false);
		}
	}
	@Override
	public void notifySuccess(final VerifyCurrentPasscodeResponse object,
			final NetworkServiceCall<?> sender) {
		passcodeResponse(true);
	}

	@Override
	public void notifyFailure(final Throwable exception) {
	}


	@Override
	public boolean notifyError(final ErrorResponse<?> error) {

		boolean isHandled = false;
		// The error counts as handled only when the captured activity is the navigation root;
		// otherwise false is returned and nothing is reset.
		if (activeactivity instanceof BankNavigationRootActivity) {
			passcodeResponse(false);
			isHandled = true;
		}
		return isHandled;
	}
	
	@Override
	protected void passcodeResponse(boolean isSuccess) {
		final BankNavigationRootActivity activity = ((BankNavigationRootActivity)activeactivity);
		activity.closeDialog();
		
		if(isSuccess) {
			guiValidationSuccess();

			// The delay lets the success feedback show before navigating. The passcode is read
			// inside the runnable, so it must be stored in step 2's arguments before
			// clearAllFields runs a few lines later.
			new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BankPasscodeUpdateStep2Fragment updateStep2Fragment = new BankPasscodeUpdateStep2Fragment();
                    Bundle b = new Bundle();
                    b.putString("passcode", getPasscodeString());
                    updateStep2Fragment.setArguments(b);
                    activity.makeFragmentVisible(updateStep2Fragment);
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
		// Runs right after the delayed work is scheduled, so the superclass handles the result
		// before the step 2 transition or the field reset happens.
		super.passcodeResponse(isSuccess);
	}
}

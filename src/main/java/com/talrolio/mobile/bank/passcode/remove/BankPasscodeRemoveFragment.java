/*
 * Offers to remove the passcode from this device or to skip. Removing deletes the locally stored
 * passcode token and then submits a passcode-status service call; skipping navigates to the home
 * page. The PasscodeUtils instance is created in onCreate from the application context and is used
 * later by the remove button's click handler.
 */
package com.talrolio.mobile.bank.passcode.remove;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.services.passcode.GetPasscodeStausServiceCall;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;

public class BankPasscodeRemoveFragment extends BaseFragment {
	/**
	 * Created in onCreate, so it is set before onCreateView wires up the button that uses it.
	 */
	protected PasscodeUtils pUtils;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pUtils = new PasscodeUtils(getActivity().getApplicationContext(),false);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.bank_passcode_remove, null);
		
		Button removeButton = (Button) view.findViewById(R.id.buttonRemove);
		TextView linkNoThanks = (TextView) view.findViewById(R.id.linkNoThanks);
		
		removeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// delete passcode token...
				pUtils.deletePasscodeToken();
				// The token is deleted before the status call is built and submitted, so the call
				// is made after the local token is gone.
				GetPasscodeStausServiceCall getPasscodeStausServiceCall = BankServiceCallFactory.getPasscodeStausServiceCall();
				
				getPasscodeStausServiceCall.submit();
			}
			
		});
		
		linkNoThanks.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Go to homescreen...
				BankConductor.navigateToHomePage();
			}
		});
		// Tracked each time the view is created, not once per fragment instance.
		BankTrackingHelper.trackPageById(R.string.passcode_remove_currentuser);
		return view;		
	}

	@Override
	public int getActionBarTitle() {
		return R.string.sub_section_title_Passcode;
	}

	@Override
	public int getGroupMenuLocation() {
		return BankMenuItemLocationIndex.PROFILE_AND_SETTING;
	}

	@Override
	public int getSectionMenuLocation() {
		return BankMenuItemLocationIndex.PROFILE_AND_SETTING;
	}
}

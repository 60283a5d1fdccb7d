package com.talrolio.mobile.bank.passcode.ui.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.PassCodeModal;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.passcode.helper.BindPasscodeResponse;
import com.talrolio.mobile.bank.services.BankServiceCallResponseObserver;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;

import java.util.ArrayList;

/**
 * Passcode settings menu with two rows, where only the second row (Disable Passcode) reacts to a
 * click. Bind responses arrive in onSuccess.
 */
public class BankPasscodeMenuFragment extends BaseFragment implements BankServiceCallResponseObserver<BindPasscodeResponse> {
	/*
	 * 
	 *LOG TAG 
	 */
	private static String logTag = "BankPasscodeMenuFragment";
	
	
	@Override
	public int getActionBarTitle() {
		return R.string.sub_section_title_Passcode;
	}
	
	@Override
	public int getGroupMenuLocation() {
		return BankMenuItemLocationIndex.menuLocationTwentySeven;
	}
	
	@Override
	public int getSectionMenuLocation() {
		return BankMenuItemLocationIndex.menuLocationTwentySeven;
	}

	@Override
    public void onCreate( final Bundle savedInstanceState ) {
		super.onCreate(savedInstanceState);
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		final View root = inflater.inflate(R.layout.bank_passcode_menu, null); 
				
		final ListView listview = (ListView) root.findViewById(R.id.listview);
		
		// The order matters here. The adapter derives ids from list position, and the click
		// listener treats id 1 as Disable Passcode.
		final String[] menuTitles = { "Change Passcode" , "Disable Passcode" };
			
		final ArrayList<String> list = new ArrayList<String>(); 
		
		for (int i = 0; i < menuTitles.length; ++i) {
			list.add(menuTitles[i]);
		}
		
		final BankPasscodeMenuFragment$StableArrayAdapter adapter = new BankPasscodeMenuFragment$StableArrayAdapter(this, getActivity(),R.layout.bank_passcode_menu_item, list);
		
		listview.setAdapter(adapter);
	
		listview.setOnItemClickListener(new BankPasscodeMenuFragment$1(this));
		BankTrackingHelper.trackPageById(R.string.passcode_menu);
		return root;
	}
	
	/**
	 * Receives the stored token when disabling is confirmed; the body is empty.
	 */
	void updatePasscodeState( final boolean isPassCodeEnabled, final String passcode) {
	}
	
	
	@Override
	public boolean notifyError(ErrorResponse<?> errorResponse) {
		
		return false;
	}
	@Override
	public void notifyFailure(Throwable error) {

	}
	/**
	 * Closes any open dialog, records the page and shows the passcode-disabled modal, whose button
	 * leads home.
	 */
	protected void showDisabledPasscodeDialog() {
		BankDrawerActivity activity = (BankDrawerActivity) DiscoverActivityManager.getActiveActivity();
		PassCodeModal passcodemodaldisable = new PassCodeModal(activity, R.string.passcode_dialog_disabled_title, R.string.passcode_dialog_bank_disabled_content , R.string.dpl_confirm_action_button_text );
		passcodemodaldisable.hideNeedHelp();
		passcodemodaldisable.getButton().setOnClickListener(new BankPasscodeMenuFragment$2(this));
		((BankDrawerActivity) DiscoverActivityManager.getActiveActivity()).closeDialog();
		BankTrackingHelper.trackPageById(R.string.passcode_disabled);
		activity.showCustomAlert(passcodemodaldisable);
	}

	@Override
	public void notifySuccess( final BindPasscodeResponse response, final NetworkServiceCall<?> caller) {
		// The device token is cleared before the dialog appears, so the passcode is already off
		// whatever the user taps next.
		final PasscodeUtils passcodeUtils = new PasscodeUtils(DiscoverActivityManager.getActiveActivity(), false);
		passcodeUtils.clearDeviceToken();
		showDisabledPasscodeDialog();
	}
}

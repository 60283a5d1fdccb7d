/*
 * Prepares the first enable-passcode screen on top of the base passcode fragment's layout. It
 * hides the intro, shows the toggle and ties the other-device section's visibility to the toggle.
 * A one-shot request flag on BankConductor can preselect the toggle when the view is built.
 * onSubmitPasscode does nothing on this step.
 */
package com.talrolio.mobile.bank.passcode.ui.enable;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.navigation.BankDrawerLHNHelper;
import com.talrolio.mobile.bank.passcode.ui.BankBasePasscodeFragment;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.HashMap;

/**
 * First Fragment of Passcode Flow to Enable Passcode.
 */
public class BankPasscodeEnableStep1Fragment extends BankBasePasscodeFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View parentView = super.onCreateView(inflater, container,
				savedInstanceState);

		// The tracked state always records the setup as Off, even when the toggle is then preset
		// on.
		HashMap<String, Object> values = BankTrackingHelper.buildTrackingData(this.getClass().getName());
			values.put("my.prop5", "Passcode Setup:Off");
			TrackingHelper.trackState("Passcode_Setup-pg",values );

		introLayout.setVisibility(View.GONE);
		toggleLayout.setVisibility(View.VISIBLE);
		
		 // Sets the drawer helper's selected key to PAS_SUB while this screen is built.
		 BankDrawerLHNHelper.selectedKey = "PAS_SUB";
		
		// The flag is cleared once read, so only the first view built after a request starts with
		// the toggle on. The section is shown by hand because the listener below is attached only
		// afterwards.
		if(BankConductor.isPasscodeToggleRequested)
		{
			otherDeviceLayout.setVisibility(View.VISIBLE);
			passcodeToggle.setChecked(true);
			BankConductor.isPasscodeToggleRequested = false;
		}
		

		passcodeToggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					otherDeviceLayout.setVisibility(View.VISIBLE);
				}
				else
					otherDeviceLayout.setVisibility(View.GONE);
			}
		});
		
		// This is called after any preselection, so the captured state already includes a checked
		// toggle.
		captureInitialState();
		
		BankTrackingHelper.trackPageById(R.string.passcode_enable_setup1);

		return parentView;
	}

	@Override
	public int getActionBarTitle() {

		return R.string.title_Profile_settings;

	}

	@Override
	public void onSubmitPasscode() {

	}

	@Override
	public int getGroupMenuLocation() {
		return BankMenuItemLocationIndex.menuLocationTwo;
	}

	@Override
	public int getSectionMenuLocation() {
		return BankMenuItemLocationIndex.menuLocationTwo;
	}
}

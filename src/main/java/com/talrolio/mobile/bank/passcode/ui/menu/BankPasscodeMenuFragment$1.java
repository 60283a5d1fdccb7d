package com.talrolio.mobile.bank.passcode.ui.menu;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

/**
 * Click handler for the passcode menu rows.
 */
class BankPasscodeMenuFragment$1 implements AdapterView.OnItemClickListener {

	final BankPasscodeMenuFragment fragment;

	BankPasscodeMenuFragment$1(BankPasscodeMenuFragment bankpasscodemenufragment) {
		super();
		fragment = bankpasscodemenufragment;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
		
		// Clicks are ignored unless the active activity is a BankDrawerActivity, because the cast
		// further down needs one.
		if(DiscoverActivityManager.getActiveActivity() instanceof BankDrawerActivity) {
			// The adapter maps "Disable Passcode" at index 1 to id 1. Clicks on any other row do
			// nothing here.
			if(id == 1){
				final Activity activity = DiscoverActivityManager.getActiveActivity();
				final BankCustomTwoButtonModal denyPopup = new BankCustomTwoButtonModal(activity, R.string.passcode_dialog_disable_are_you_sure_title,
						R.string.passcode_dialog_disable_are_you_sure_content, R.string.disablepasscode, R.string.dont_disable_passcode);
				denyPopup.hideNeedHelp();
				denyPopup.getOkButton().setOnClickListener(new BankPasscodeMenuFragment$1$1(this));

				denyPopup.getCancelButton().setOnClickListener(new BankPasscodeMenuFragment$1$2(this, denyPopup));
				// Both analytics pages are recorded every time the confirmation opens.
				BankTrackingHelper.trackPageById(R.string.passcode_disable);
				BankTrackingHelper.trackPageById(R.string.Passcode_Disable_Verify);
		        ((BankDrawerActivity) activity).showCustomAlert(denyPopup);
				
			}
		}
	}

}

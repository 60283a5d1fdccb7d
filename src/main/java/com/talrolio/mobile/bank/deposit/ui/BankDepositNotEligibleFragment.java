/*
 * Phone screen shown when check deposit is not available: it inflates the not-eligible layout,
 * puts the not-eligible help number in the footer, and sends taps on the open-account button to a
 * browser at the open-account URL. It reports the same title and menu position (group eleven,
 * section 1) as the other deposit pages.
 */
package com.talrolio.mobile.bank.deposit.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.ui.widgets.BankLayoutFooter;
import com.talrolio.mobile.common.BaseFragment;

public class BankDepositNotEligibleFragment extends BaseFragment implements
		View.OnClickListener {
	
	private BankLayoutFooter footer;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		final View v = inflater.inflate(R.layout.bank_deposit_not_eligible, null);
		footer = (BankLayoutFooter) v.findViewById(R.id.bank_footer);
        footer.setHelpNumber(getString(R.string.bank_deposit_noteligible_number));
		
        final Button btn = (Button) v.findViewById(R.id.openAccount);
		btn.setOnClickListener(this);
		
		return v;
	}
	
	@Override
	public int getActionBarTitle() {
		return R.string.bank_deposit_title;
	}

	@Override
	public int getGroupMenuLocation() {
		return BankMenuItemLocationIndex.menuLocationEleven;
	}

	@Override
	public int getSectionMenuLocation() {
		return 1;
	}

	@Override
	public void onClick(View v) {
		// Only the openAccount button registers this listener, so any click here opens the account
		// URL.
		BankConductor.navigateToBrowser(BankUrlManager.getOpenAccountUrl());
	}
}

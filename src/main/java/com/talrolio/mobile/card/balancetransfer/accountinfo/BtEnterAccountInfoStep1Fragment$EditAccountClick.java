package com.talrolio.mobile.card.balancetransfer.accountinfo;

import android.os.Bundle;
import android.view.View;

import com.talrolio.mobile.card.balancetransfer.beans.BtEnteredAccountBean;

import java.util.ArrayList;

/**
 * Opens the edit page for one account, using the list captured when the summaries were built
 * rather than one re-read from the cache.
 */
class BtEnterAccountInfoStep1Fragment$EditAccountClick implements View.OnClickListener {
	final BtEnterAccountInfoStep1Fragment fragment;
	int position;
	ArrayList<BtEnteredAccountBean> enteredAccounts;
		
	public BtEnterAccountInfoStep1Fragment$EditAccountClick(BtEnterAccountInfoStep1Fragment fragment, 
			int position, ArrayList<BtEnteredAccountBean> enteredaccounts) {
		this.fragment = fragment;
		this.position = position;
		this.enteredAccounts = enteredaccounts;
	}

	@Override
	public void onClick(View v) {
		// This local name hides the field, so the field is reached through this.fragment below.
		BtEditAccountInfoFragment fragment = new BtEditAccountInfoFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		bundle.putSerializable("enteredaccountlist", enteredAccounts);
		// The keys "position", "enteredaccountlist" and "typepage" are the argument names this
		// click passes on.
		bundle.putBoolean("typepage", false);
		fragment.setArguments(bundle);
		this.fragment.masterFragment.addFragment(fragment);
	}

}

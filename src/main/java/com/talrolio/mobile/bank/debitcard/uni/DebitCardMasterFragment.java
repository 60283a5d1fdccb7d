package com.talrolio.mobile.bank.debitcard.uni;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.uni.BankBaseMasterFragment;

/**
 * The debit cards' screen (ManageDebitCardFragment) in the drawer's content.
 */
public class DebitCardMasterFragment extends BankBaseMasterFragment {

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = super.onCreateView(inflater, container, savedInstanceState);
		init();
		return view;
	}

	/** The screen shows in the left frame, with this screen's arguments. */
	@Override
	public void init() {
		final Fragment landing = new com.talrolio.mobile.bank.debitcard.ManageDebitCardFragment();
		landing.setArguments(getArguments());
		showInLeftFrame(landing);
	}

	@Override
	public int getActionBarTitle() {
		return R.string.debit_title;
	}
}

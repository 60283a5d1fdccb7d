/*
 * Hosts RedeemAsCashConfirmationFragment in the left frame of a master layout and hands it the
 * arguments this fragment was created with. Each init call creates a new child fragment, and back
 * presses are reported as disabled with an empty handler.
 */
package com.talrolio.mobile.bank.cashbackbonus.uni;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.uni.BankBaseMasterFragment;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;

public class RedeemAsCashConfirmationMasterFragment extends BankBaseMasterFragment{

	/**
	 * Static, so the last non-null arguments survive a later creation that has none and are passed
	 * to the child again.
	 */
	public static Bundle savedArguments;
	public RedeemAsCashConfirmationFragment fragment;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState){
		final View view = super.onCreateView(inflater, container, savedInstanceState);
		if(getArguments() != null){
			savedArguments = getArguments();
		}
		init();
		return view;
	}

	@Override
	public void onBackPressed() {

	}

	@Override
	public void init() {
		fragment = new RedeemAsCashConfirmationFragment();
		// The child copies these into its own static bundle in populateView, so both classes end
		// up holding the same arguments.
		fragment.setArguments(savedArguments);
		showInLeftFrame(fragment);
	}

	@Override
	public boolean isBackPressDisabled() {
		return true;
	}

	@Override
	public int getActionBarTitle() {
		return BankDrawerActivity.isTablet ? R.string.redeem_as_cash : R.string.section_title_cash_back_bonus;
	}

	@Override
	public int getGroupMenuLocation() {
		return BankMenuItemLocationIndex.menuLocationTwenty;
	}

	@Override
	public int getSectionMenuLocation() {
		return BankMenuItemLocationIndex.menuLocationTwentyOne;
	}
}

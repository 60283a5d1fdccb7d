package com.talrolio.mobile.card.balancetransfer.accountinfo;

import android.support.v4.app.Fragment;

import com.talrolio.mobile.card.balancetransfer.utils.BtUtil;

public class BtEnterAccountInfoStep1Fragment$NavigateToOfferListView implements Runnable {

	final BtEnterAccountInfoStep1Fragment fragment;
	
	protected BtEnterAccountInfoStep1Fragment$NavigateToOfferListView(BtEnterAccountInfoStep1Fragment frgmt){
		fragment = frgmt;
	}
	
	/**
	 * Confirm action: returns to the offer list and clears the cached accounts, so a later visit
	 * to step 1 starts empty.
	 */
	public void run(){
		final Fragment offersFragment = fragment.masterFragment.getChildFragmentManager().findFragmentByTag("BtOfferListFragment");
		fragment.showFragment(offersFragment);
		BtUtil.clearEnteredAccounts(fragment.context);
	}
}

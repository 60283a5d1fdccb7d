package com.talrolio.mobile.card.balancetransfer.accountinfo;

import android.support.v4.app.Fragment;

import com.talrolio.mobile.card.balancetransfer.utils.BtUtil;

/**
 * The confirmed cancel returns to the offer list, then clears the cached entered accounts so the
 * next visit starts with none.
 */
public class BtTypeSelectionPageFragment$NavigateToOfferListView implements Runnable {
	  protected BtTypeSelectionPageFragment$NavigateToOfferListView(final BtTypeSelectionPageFragment typeSelectionFragment) {
		this.typeSelectionFragment = typeSelectionFragment;
	}
	final BtTypeSelectionPageFragment typeSelectionFragment;
	  @Override
	  public void run() {
	    final Fragment fragment = typeSelectionFragment.masterFragment.getChildFragmentManager().findFragmentByTag(
	      "BtOfferListFragment");
	    BtTypeSelectionPageFragment.accessNavigateTo(typeSelectionFragment, fragment);
	    BtUtil.clearEnteredAccounts(typeSelectionFragment.context2);

	  }
	}

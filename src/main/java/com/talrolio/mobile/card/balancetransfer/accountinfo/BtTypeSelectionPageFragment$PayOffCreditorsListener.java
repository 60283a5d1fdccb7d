package com.talrolio.mobile.card.balancetransfer.accountinfo;

import android.os.Bundle;
import android.view.View;

import com.talrolio.mobile.card.balancetransfer.utils.BtUtil;

class BtTypeSelectionPageFragment$PayOffCreditorsListener implements View.OnClickListener {
	  BtTypeSelectionPageFragment$PayOffCreditorsListener(final BtTypeSelectionPageFragment typeSelectionFragment) {
		this.typeSelectionFragment = typeSelectionFragment;
	}
	final BtTypeSelectionPageFragment typeSelectionFragment;
	  @Override
	  public void onClick(final View v) {
	    // Opens account entry for paying off creditors. It reuses this page's arguments, so the
	    // offer type and the from-type-page flag reach the next step.
	    final BtEnterAccountInfoStep1Fragment enterAccountInfoStep1Fragment = new BtEnterAccountInfoStep1Fragment();
	    if (typeSelectionFragment.arguments == null) {
	      typeSelectionFragment.arguments = new Bundle();
	    }
	    typeSelectionFragment.arguments.putString(BtUtil.offerTypeKey,
	      BtUtil.payOffCreditorsValue);
	    typeSelectionFragment.arguments.putBoolean(BtUtil.fromTypePageKey, Boolean.TRUE);
	    enterAccountInfoStep1Fragment.setArguments(typeSelectionFragment.arguments);
	    typeSelectionFragment.masterFragment.addFragment(enterAccountInfoStep1Fragment);
	  }
	}

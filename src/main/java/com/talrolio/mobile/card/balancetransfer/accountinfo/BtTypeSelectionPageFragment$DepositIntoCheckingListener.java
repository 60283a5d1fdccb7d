package com.talrolio.mobile.card.balancetransfer.accountinfo;

import android.content.Context;
import android.view.View;

import com.talrolio.mobile.card.balancetransfer.utils.BtHelper;
import com.talrolio.mobile.card.common.utils.Utils;

class BtTypeSelectionPageFragment$DepositIntoCheckingListener implements View.OnClickListener {
	  BtTypeSelectionPageFragment$DepositIntoCheckingListener(final BtTypeSelectionPageFragment typeSelectionFragment) {
		this.typeSelectionFragment = typeSelectionFragment;
	}
	final BtTypeSelectionPageFragment typeSelectionFragment;
	  @Override
	  public void onClick(final View v) {
	    // The spinner stays up until the bank list response arrives; the handler hides it only on
	    // error.
	    Utils.showSpinner((Context) typeSelectionFragment.getActivity());
	    BtHelper.requestBankList(typeSelectionFragment.context,
	      new BtTypeSelectionPageFragment$BtSelectBanksResponseHandler(typeSelectionFragment));
	  }

	}

package com.talrolio.mobile.card.balancetransfer.accountinfo;

import android.os.Bundle;

import com.talrolio.mobile.card.balancetransfer.utils.BtUtil;

/**
 * The confirmed continue clears verify data. It then goes to terms if they are not yet accepted,
 * otherwise straight to verify.
 */
class BtTypeSelectionPageFragment$SkipEnterAccountPage implements Runnable {
	  BtTypeSelectionPageFragment$SkipEnterAccountPage(final BtTypeSelectionPageFragment typeSelectionFragment) {
		this.typeSelectionFragment = typeSelectionFragment;
	}
	final BtTypeSelectionPageFragment typeSelectionFragment;
	  @Override
	  public void run() {
	    // start new fragment
	    BtUtil.clearVerifyTransfer(typeSelectionFragment.context);
	    final Bundle bundle = new Bundle();
	    // Records this page as the caller for whichever step opens next.
	    bundle.putString("caller_component",
	      BtTypeSelectionPageFragment.class.getSimpleName());
	    if (!BtUtil.getTermsAccepted(typeSelectionFragment.context)) {
	      final BtTermsStep2Fragment step2Fragment = new BtTermsStep2Fragment();
	      step2Fragment.setArguments(bundle);
	      typeSelectionFragment.masterFragment.addFragment(step2Fragment);
	    } else {
	      final BtVerifyStep3Fragment step3Fragment = new BtVerifyStep3Fragment();
	      step3Fragment.setArguments(bundle);
	      typeSelectionFragment.masterFragment.addFragment(step3Fragment);
	    }
	  }
	}

/*
 * Click handler for discarding a draft. It closes the modal, and when the current drawer screen is
 * not the compose landing fragment it calls the owner's fragment manager and asks the conductor to
 * navigate after the discard. The owner is notified in every case.
 */
package com.talrolio.mobile.smc;

import android.app.Activity;
import android.view.View;

import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.smc.uni.ComposeNewMessageLandingFragment;

class SMCSendMessageBaseClass$5 implements View.OnClickListener {
	/**
	 * Both fields must be assigned before a click, because nothing here sets them.
	 */
	SMCSendMessageBaseClass owner;
	Activity activity;

	@Override
	public void onClick(final View v) {
		
		DiscoverModalManager.dismiss();
		
		
		if(activity instanceof BankDrawerActivity) {
			final BankDrawerActivity drawerActivity = (BankDrawerActivity)activity;
			if(!(drawerActivity.getCurrentContentFragment() instanceof ComposeNewMessageLandingFragment)){
				owner.getFragmentManager().d();
				BankConductor.navigateAfterDraftDiscard();
			}
		}
		
		owner.onDraftDismissed();
	}

}

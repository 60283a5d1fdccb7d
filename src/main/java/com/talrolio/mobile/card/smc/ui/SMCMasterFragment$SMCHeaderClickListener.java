package com.talrolio.mobile.card.smc.ui;

import com.talrolio.mobile.card.smc.util.SMCConstants;
import android.view.View;

import com.talrolio.mobile.card.smc.interfaces.SMCHeaderViewInterface;
import com.talrolio.mobile.card.smc.util.SMCConstants.ScreenState;

/**
 *  Click listener of the SMC header view.
 *  It switches between the Inbox, Sent and Compose pages.
 *  
 */
class SMCMasterFragment$SMCHeaderClickListener implements SMCHeaderViewInterface {

	final SMCMasterFragment fragment;

	SMCMasterFragment$SMCHeaderClickListener(final SMCMasterFragment fragment) {
		this.fragment = fragment;
	}

	/** Show 'Inbox' messages page. */
	@Override
	public void showHeader() {
		fragment.showInbox();	
	}

	/** Show 'Sent' messages page. */
	@Override
	public void hideHeader() {
		fragment.showSent();
	}

	/** Show 'Compose' new message page. */
	@Override
	public void refreshHeader() {
		// COMPOSE makes isSplitViewActive false until Inbox or Sent is chosen again. The page
		// opens only once the configuration has loaded.
		fragment.screenState = SMCConstants.ScreenState.COMPOSE;				
		fragment.loadComposeConfig();
		fragment.headerView.setVisibility(View.VISIBLE);
		SMChomePageCard.isSmcActive = false;

	}
}

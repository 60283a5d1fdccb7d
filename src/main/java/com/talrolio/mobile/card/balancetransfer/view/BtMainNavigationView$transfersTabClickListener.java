package com.talrolio.mobile.card.balancetransfer.view;

import android.view.View;

import com.talrolio.mobile.card.balancetransfer.listener.BtBottomNavVisibilityInterface;

/**
 * Click handler for the Transfers tab. It goes through setSelectedTab, so the listener is notified
 * and the bar's visuals update together.
 */
class BtMainNavigationView$transfersTabClickListener implements View.OnClickListener
{
	final BtMainNavigationView navigationView;


	BtMainNavigationView$transfersTabClickListener(BtMainNavigationView view)
	{
		navigationView = view;
	
	}

	@Override
	public void onClick(View view)
	{
		navigationView.setSelectedTab(BtBottomNavVisibilityInterface.BottomNavType.TRANSFERS);
	}
}

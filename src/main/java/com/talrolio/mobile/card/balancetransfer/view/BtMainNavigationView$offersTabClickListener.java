package com.talrolio.mobile.card.balancetransfer.view;

import android.view.View;

import com.talrolio.mobile.card.balancetransfer.listener.BtBottomNavVisibilityInterface;

/**
 * Click handler for the Offers tab. It goes through setSelectedTab, so the listener is notified as
 * for a selection made in code.
 */
class BtMainNavigationView$offersTabClickListener implements View.OnClickListener
{
	final BtMainNavigationView navigationView;


	BtMainNavigationView$offersTabClickListener(BtMainNavigationView view)
	{
		navigationView = view;
	
	}

	@Override
	public void onClick(View view)
	{
		navigationView.setSelectedTab(BtBottomNavVisibilityInterface.BottomNavType.OFFERS);
	}
}

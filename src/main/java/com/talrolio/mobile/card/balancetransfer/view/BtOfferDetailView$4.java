package com.talrolio.mobile.card.balancetransfer.view;

/**
 * Given to the estimated savings modal as its continue action; it navigates to account info.
 */
class BtOfferDetailView$4 implements java.lang.Runnable
{
	final BtOfferDetailView detailView;

	
	BtOfferDetailView$4(BtOfferDetailView view)
	{
		detailView = view;
	
	}

	@Override
	public void run()
	{
		detailView.navigateToAccountInfo();
	}
}

package com.talrolio.mobile.card.balancetransfer.view;

import android.view.View;

import com.talrolio.mobile.card.balancetransfer.beans.BtCalculateSavingDataItem;
import com.talrolio.mobile.card.balancetransfer.beans.BtOffersItem;

/**
 * Select offer handler. It holds the savings data and offer from bind time and passes them on to
 * trackAndSelectOffer.
 */
class BtOfferDetailView$2 implements android.view.View.OnClickListener {
	final BtOfferDetailView detailView;
	final BtOffersItem offer;
	final BtCalculateSavingDataItem savingData;

	BtOfferDetailView$2(BtOfferDetailView detailView,
			BtCalculateSavingDataItem savingsData, BtOffersItem offer2) {
		this.detailView=detailView;
		this.savingData=savingsData;
		this.offer=offer2;
	}

	@Override
	public void onClick(View v) {
		detailView.trackAndSelectOffer(savingData, offer);
	}
}

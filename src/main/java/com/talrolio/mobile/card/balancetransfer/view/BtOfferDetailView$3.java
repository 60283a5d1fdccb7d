package com.talrolio.mobile.card.balancetransfer.view;

import android.view.View;

import com.talrolio.mobile.card.balancetransfer.beans.BtCalculateSavingDataItem;
import com.talrolio.mobile.card.balancetransfer.beans.BtOffersItem;
import com.talrolio.mobile.card.balancetransfer.fragments.BtOfferListFragment;
import com.talrolio.mobile.card.balancetransfer.fragments.BtOfferListFragment$BTOfferListFragmentServiceCallback;
import com.talrolio.mobile.card.balancetransfer.utils.BtConstants;
import com.talrolio.mobile.card.balancetransfer.utils.BtUtil;

class BtOfferDetailView$3 implements android.view.View.OnClickListener
{

	final BtOfferDetailView detailView;
	final BtOfferListFragment$BTOfferListFragmentServiceCallback service;
	final BtOffersItem offer;
	final BtCalculateSavingDataItem savingData;


	 BtOfferDetailView$3(BtOfferDetailView detailView, BtCalculateSavingDataItem savingsData, BtOffersItem offer2, BtOfferListFragment$BTOfferListFragmentServiceCallback service2)
	{
		this.detailView=detailView;
		this.savingData=savingsData;
		this.offer=offer2;this.service=service2;
	}

	/**
	 * Caches the offer and savings data, then sets the shared static serviceType before the
	 * request so the response is handled as a monthly payment estimate. savingData and service
	 * must not be null, or this click throws.
	 */
	@Override
	public void onClick(View v)
	{
		  BtUtil.cacheOfferItems(detailView.context, savingData, offer);
			 BtOfferListFragment.serviceType =BtConstants.ServiceType.MonthlyPaymentEstimator;
				service.loadOffers(detailView.context, offer.getOfferId(), savingData.getDefaultMonthlyPymt(), savingData.getMinimumMonthlyPymt(),BtUtil.getCachedAddedAccounts(detailView.context));
	}
}

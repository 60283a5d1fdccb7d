package com.talrolio.mobile.card.balancetransfer.fragments;

import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.card.home.HomeSummaryMasterFragment;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;

/**
 * Error dialog actions for the monthly payment path. Both retry and cancel leave the flow by
 * opening the home summary screen, so the request is not resent.
 */
class BtOfferListFragment$BTOfferListFragmentServiceCallback$2 implements CardErrorCallbackListener{

    @Override
    public void onRetry() {
        ((CardDrawerActivity)btcallback.fragment.getActivity()).makeFragmentVisible(
            new HomeSummaryMasterFragment(), true, false
        );
    }

    @Override
    public void onCancel() {
        ((CardDrawerActivity)btcallback.fragment.getActivity()).makeFragmentVisible(
            new HomeSummaryMasterFragment(), true, false
        );
    }
    
    final BtOfferListFragment$BTOfferListFragmentServiceCallback btcallback;
    
    BtOfferListFragment$BTOfferListFragmentServiceCallback$2(BtOfferListFragment$BTOfferListFragmentServiceCallback btcallback){
        this.btcallback = btcallback;
    }

}

package com.talrolio.mobile.card.balancetransfer.fragments;

import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.card.home.HomeSummaryMasterFragment;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;

/**
 * Error dialog actions for the calculate-savings path. Both retry and cancel leave the flow by
 * opening the home summary screen, so the request is not resent.
 */
class BtOfferListFragment$BTOfferListFragmentServiceCallback$1 implements CardErrorCallbackListener{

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
    
    BtOfferListFragment$BTOfferListFragmentServiceCallback$1(BtOfferListFragment$BTOfferListFragmentServiceCallback btcallback){
        this.btcallback = btcallback;
    }

}

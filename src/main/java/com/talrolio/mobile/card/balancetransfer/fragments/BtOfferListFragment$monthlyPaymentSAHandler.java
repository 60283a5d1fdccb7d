package com.talrolio.mobile.card.balancetransfer.fragments;

import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.utils.Utils;

/**
 * After strong authentication succeeds, resends the monthly payment estimate with the inputs
 * stored on the fragment by the last loadOffers call. It uses a new callback instance.
 */
class BtOfferListFragment$monthlyPaymentSAHandler extends StrongAuthDefaultResponseHandler
{

    @Override
    public void onSuccess(final Object object) {

        BtOfferListFragment$BTOfferListFragmentServiceCallback serviceCallback = new BtOfferListFragment$BTOfferListFragmentServiceCallback(fragment);
        serviceCallback.loadOffers(fragment.context, fragment.firstInput, fragment.secondInput, fragment.thirdInput, fragment.pendingAccounts);
    }

    @Override
    public void onError(final Object object) {
        Utils.hideSpinner();
        super.onError(object);
    }
    
    final BtOfferListFragment fragment;

    BtOfferListFragment$monthlyPaymentSAHandler(BtOfferListFragment fragment){
        this.fragment = fragment;
    }
}

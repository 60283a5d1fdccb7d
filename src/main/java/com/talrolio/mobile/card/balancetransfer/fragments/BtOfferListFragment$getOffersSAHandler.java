package com.talrolio.mobile.card.balancetransfer.fragments;

import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.utils.Utils;

import org.json.JSONException;

/**
 * After strong authentication succeeds, resends the calculate-savings request with the fragment's
 * current addedAccounts. On error it hides the spinner, then falls back to the default handling.
 */
class BtOfferListFragment$getOffersSAHandler extends StrongAuthDefaultResponseHandler
{

    @Override
    public void onSuccess(final Object object) {
        try {
            fragment.loadCalculateSavings(fragment.context, fragment.addedAccounts);
        } catch (final JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(final Object object) {
        Utils.hideSpinner();
        super.onError(object);
    }
    
    final BtOfferListFragment fragment;

    BtOfferListFragment$getOffersSAHandler(BtOfferListFragment fragment){
        this.fragment = fragment;
    }
}

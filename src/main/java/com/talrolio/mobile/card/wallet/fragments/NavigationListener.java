/*
 * Records the outcome of a wallet navigation step in WalletUtils.pending, then drives the owning
 * WalletSelectCardFragment. On success the fragment's provisioningFlow decides whether it
 * refreshes and goes back, possibly also opening Manage Cards. On failure it always refreshes and
 * goes back, and opens Manage Cards only when the stored payment mode is "ANPY".
 */
package com.talrolio.mobile.card.wallet.fragments;

import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.wallet.listener.EWalletNavigationListener;
import com.talrolio.mobile.card.wallet.utils.WalletUtils;

class NavigationListener implements EWalletNavigationListener {

    final WalletSelectCardFragment fragment;

    NavigationListener(WalletSelectCardFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onNavigationResult(boolean result) {
        final CardDrawerActivity activity = (CardDrawerActivity) fragment.activity;
        WalletUtils.pending = result;
        if(result){

            // A successful result in WHATSNEWREMINDER or HIGHLIGHTEDFEATURES also opens Manage
            // Cards, while MANAGECARDS and REPROVISION only go back.
            switch(fragment.provisioningFlow){
                case WHATSNEWREMINDER:
                case HIGHLIGHTEDFEATURES:{
                    fragment.notifyAndGoBack();
                    fragment.showManageCards();
                    break;
                }
                case MANAGECARDS:
                    // Fall through
                case REPROVISION:{
                    fragment.notifyAndGoBack();
                    break;
                }
                // Any other flow leaves the screen unchanged on success.
                default:
                    break;
            }
        }
        else{
            fragment.notifyAndGoBack();
            // The payment mode is read again from the shared store rather than from the fragment.
            if("ANPY".equals((String)CardShareDataStore.getInstance(fragment.getActivity()).getValue("payment_mode"))){
                fragment.showManageCards();
            }
        }
    }

    @Override
    public void onNavigationComplete() {}
}

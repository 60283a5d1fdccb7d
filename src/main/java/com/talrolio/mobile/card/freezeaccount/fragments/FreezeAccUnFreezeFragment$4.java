package com.talrolio.mobile.card.freezeaccount.fragments;

import com.talrolio.mobile.card.wallet.listener.WalletEventListener;
import com.talrolio.mobile.card.wallet.utils.WalletHelper;

/**
 * Authentication may still be required after verification, so it is checked again before
 * finishing.
 */
class FreezeAccUnFreezeFragment$4 implements WalletEventListener {
    final FreezeAccUnFreezeFragment fragment;

    @Override
    public void onWalletEvent() {
        if(WalletHelper.getInstance().isAuthenticationRequired())
            fragment.startWalletAuth();
        else
            fragment.onUnfreezeSuccess();
    }

    FreezeAccUnFreezeFragment$4(FreezeAccUnFreezeFragment fragment) {
        this.fragment = fragment;
    }
}

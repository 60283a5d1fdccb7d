package com.talrolio.mobile.card.freezeaccount.fragments;

import com.talrolio.mobile.card.wallet.listener.WalletEventListener;

/**
 * Completion of wallet authentication finishes the unfreeze.
 */
class FreezeAccUnFreezeFragment$3 implements WalletEventListener {
    final FreezeAccUnFreezeFragment fragment;

    @Override
    public void onWalletEvent() {
        fragment.onUnfreezeSuccess();
    }

    FreezeAccUnFreezeFragment$3(FreezeAccUnFreezeFragment fragment) {
        this.fragment = fragment;
    }
}

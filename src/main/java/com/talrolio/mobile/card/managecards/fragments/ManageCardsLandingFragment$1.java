package com.talrolio.mobile.card.managecards.fragments;

import com.talrolio.mobile.card.wallet.listener.WalletEventListener;

/** A WalletEventListener that loads the card data once the wallet state is known. */
class ManageCardsLandingFragment$1 implements WalletEventListener {

    /**
     * Card data is loaded only once the wallet state is known, so the device rows match the
     * current wallet state.
     */
    ManageCardsLandingFragment$1(final ManageCardsLandingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onWalletEvent() {
        // Runs on every wallet event.
        fragment.loadCardData();
    }

    final ManageCardsLandingFragment fragment;
}

package com.talrolio.mobile.card.managecards.fragments;

import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;

class ManageCardsLandingFragment$GetCardDataResponseHandler$1 implements CardErrorCallbackListener {

    ManageCardsLandingFragment$GetCardDataResponseHandler$1(final ManageCardsLandingFragment$GetCardDataResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onRetry() {
        // Retry navigates back instead of fetching again, the same as cancel.
        handler.fragment.navigateBack();
    }

    @Override
    public void onCancel() {
        handler.fragment.navigateBack();
    }

    final ManageCardsLandingFragment$GetCardDataResponseHandler handler;
}

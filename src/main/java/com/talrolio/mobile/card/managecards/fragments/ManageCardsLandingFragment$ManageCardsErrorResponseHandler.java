package com.talrolio.mobile.card.managecards.fragments;

import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.utils.Utils;

class ManageCardsLandingFragment$ManageCardsErrorResponseHandler extends StrongAuthDefaultResponseHandler {

    ManageCardsLandingFragment$ManageCardsErrorResponseHandler(final ManageCardsLandingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStrongAuthSuccess(final Object data) {
        // Hides the spinner before reloading the card data after strong auth succeeds.
        Utils.hideSpinner();
        fragment.loadCardData();
    }

    @Override
    public void onStrongAuthFailure(final Object data) {
        Utils.hideSpinner();
        // Failures fall back to the default strong-auth handling after the spinner is hidden.
        super.onStrongAuthFailure(data);
    }

    final ManageCardsLandingFragment fragment;
}

package com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.ui;

import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;

/**
 * Receives the strong-auth result for the eCert continue action. A success moves the flow on to
 * the verify screen.
 */
class PartnerGiftCardsRedemptionReviewEditFragment$PartnerGiftCardsReviewErrorResponseHandler extends StrongAuthDefaultResponseHandler {
    final PartnerGiftCardsRedemptionReviewEditFragment fragment;

    PartnerGiftCardsRedemptionReviewEditFragment$PartnerGiftCardsReviewErrorResponseHandler(PartnerGiftCardsRedemptionReviewEditFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object object) {
        // The progress dialog is hidden first on both success and error.
        Utils.hideSpinner();

        // The fragment's context must be a CardDrawerActivity, or this cast throws.
        final CardDrawerActivity activity = (CardDrawerActivity) fragment.context;

        final PartnerGiftCardsMasterFragment masterFragment = fragment.masterFragment;
        if (masterFragment != null) {
            // runOnUiThread runs immediately when already on the UI thread and is queued
            // otherwise. The master fragment may therefore become visible before or after
            // goToVerify runs.
            activity.runOnUiThread(new PartnerGiftCardsRedemptionReviewEditFragment$PartnerGiftCardsReviewErrorResponseHandler$1(this,
                    activity, masterFragment));
        }
        // The same detail data is passed back, so the verify screen gets the amounts chosen on
        // this screen.
        fragment.goToVerify(fragment.detailData);
    }

    @Override
    public void onError(Object errorObject) {
        Utils.hideSpinner();

        // Further error handling is left to the default strong-auth handler.
        super.onError(errorObject);
    }
}

package com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.ui;

/**
 * Dismisses the fragment's modal. Both fragment and fragment.modal must be set before this runs.
 */
class PartnerGiftCardsRedemptionReviewEditFragment$1 implements Runnable {
    PartnerGiftCardsRedemptionReviewEditFragment fragment;

    @Override
    public void run() {
        fragment.modal.dismiss();
    }
}

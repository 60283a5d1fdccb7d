package com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.ui;

import android.support.v4.app.Fragment;

import com.talrolio.mobile.card.navigation.CardDrawerActivity;

/**
 * Runs on the UI thread and makes the given fragment visible through the drawer activity, passing
 * false as the second argument.
 */
class PartnerGiftCardsRedemptionReviewEditFragment$PartnerGiftCardsReviewErrorResponseHandler$1 implements Runnable {
    final PartnerGiftCardsRedemptionReviewEditFragment$PartnerGiftCardsReviewErrorResponseHandler handler;
    final CardDrawerActivity activity;
    final Fragment fragment;

    PartnerGiftCardsRedemptionReviewEditFragment$PartnerGiftCardsReviewErrorResponseHandler$1(PartnerGiftCardsRedemptionReviewEditFragment$PartnerGiftCardsReviewErrorResponseHandler handler, CardDrawerActivity activity, Fragment fragment) {
        this.handler = handler;
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        activity.makeFragmentVisible(fragment, false);
    }

}

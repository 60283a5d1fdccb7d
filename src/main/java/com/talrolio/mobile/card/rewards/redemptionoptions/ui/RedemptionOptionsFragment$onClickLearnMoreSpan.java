package com.talrolio.mobile.card.rewards.redemptionoptions.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talrolio.mobile.card.common.ui.modals.LeavingAppModal;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

/**
 * Clickable tail of the footer message. It opens the leaving-app modal with a fixed web address
 * instead of navigating inside the app.
 */
class RedemptionOptionsFragment$onClickLearnMoreSpan extends ClickableSpan {
    final RedemptionOptionsFragment fragment;

    RedemptionOptionsFragment$onClickLearnMoreSpan(final RedemptionOptionsFragment redemptionOptionsFragment) {
        this.fragment = redemptionOptionsFragment;
    }

    @Override
    public void onClick(final View widget) {

        // The active activity must be a CardDrawerActivity, or the cast throws ClassCastException.
        final FragmentManager fragmentManager = ((CardDrawerActivity) DiscoverActivityManager.getActiveActivity()).getSupportFragmentManager();
        final LeavingAppModal leavingApp = new LeavingAppModal();
        final Bundle args = new Bundle();
        args.putString("URL", "https://www.cardservices.example/cardmembersvcs/loginlogout/app/ac_main?link=/cardmembersvcs/rewards/app/redeem?ICMPGN=ACH_TAB_CBB_BTN_RDM");
        leavingApp.setArguments(args);
        leavingApp.show(fragmentManager, "leavingAppModal");
    }

    @Override
    public void updateDrawState(final TextPaint ds) {
        // The default underline is dropped, and the colour comes from the ForegroundColorSpan set
        // in initViews.
        ds.setUnderlineText(false);
    }
}

package com.talrolio.mobile.card.rewards.cashbackbonuspromos.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.ui.modals.LeavingAppModal;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

/**
 * Opens the learn-more link through the leaving-app modal. The modal uses the active activity's
 * fragment manager rather than one owned by the fragment.
 */
class CashbackBonusPromosPostSignUpFragment$onClickLearnMoreSpan extends ClickableSpan {
  CashbackBonusPromosPostSignUpFragment fragment;

  @Override
  public void onClick(View view) {
        FragmentManager fragmentManager = ((CardDrawerActivity) DiscoverActivityManager.getActiveActivity())
                    .getSupportFragmentManager();
        final LeavingAppModal leavingModal = new LeavingAppModal(
                    R.string.card_open_browser_text_new);

        Bundle args = new Bundle();
        // The modal reads the link from the "URL" argument key.
        args.putString("URL", fragment.learnMoreUrl);
        leavingModal.setArguments(args);
        leavingModal.show(fragmentManager, "leavingAppModal");

  }

}

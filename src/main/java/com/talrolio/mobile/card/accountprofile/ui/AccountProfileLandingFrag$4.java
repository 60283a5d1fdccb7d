package com.talrolio.mobile.card.accountprofile.ui;

import android.view.View;

/**
 * Close button listener for the assets help modal. It only dismisses it.
 */
class AccountProfileLandingFrag$4 implements View.OnClickListener {
  final AccountProfileLandingFrag frag;

  AccountProfileLandingFrag$4(AccountProfileLandingFrag accountProfileLandingFrag) {
    frag = accountProfileLandingFrag;
  }

  @Override
  public void onClick(View view) {
    frag.assetsHelpModal.dismiss();
  }
}

package com.talrolio.mobile.card.accountprofile.ui;

import android.view.View;

/**
 * Assets help icon click. It calls presenter.onBackPressed, and any exception is only logged.
 */
class AccountProfileLandingFrag$6 implements View.OnClickListener {

  final AccountProfileLandingFrag frag;

  AccountProfileLandingFrag$6(AccountProfileLandingFrag accountProfileLandingFrag) {
    frag = accountProfileLandingFrag;
  }

  @Override
  public void onClick(final View v) {
    try {
      frag.presenter.onBackPressed();
    } catch (final Exception e) {
      e.printStackTrace();
    }
  }
}

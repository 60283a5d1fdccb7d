package com.talrolio.mobile.card.accountprofile.ui;

/**
 * Dismiss action for the gross income help modal, used for both of its actions.
 */
class AccountProfileLandingFrag$3 implements Runnable {
  final AccountProfileLandingFrag frag;

  AccountProfileLandingFrag$3(AccountProfileLandingFrag accountProfileLandingFrag) {
    frag = accountProfileLandingFrag;
  }

  @Override
  public void run() {
    frag.helpModal.dismiss();
  }
}

package com.talrolio.mobile.card.accountprofile.ui;

import org.json.JSONException;

/**
 * Delayed retry of loadProfile. If the activity is still missing, it schedules itself again.
 */
class AccountProfileLandingFrag$1 implements Runnable {

  final AccountProfileLandingFrag frag;

  AccountProfileLandingFrag$1(AccountProfileLandingFrag accountProfileLandingFrag) {
    frag = accountProfileLandingFrag;
  }

  @Override
  public void run() {
    try {
      frag.loadProfile();
    } catch (final JSONException e) {
      e.printStackTrace();
    }
  }
}

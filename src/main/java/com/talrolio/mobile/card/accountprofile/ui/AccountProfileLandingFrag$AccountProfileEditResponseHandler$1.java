/*
 * Runnable that the edit-auth success handler posts to the UI thread. It makes the fragment from
 * the top of the back stack visible through the hosting DiscoverBaseActivity.
 */
package com.talrolio.mobile.card.accountprofile.ui;

import android.support.v4.app.Fragment;

import com.talrolio.mobile.common.nav.DiscoverBaseActivity;

class AccountProfileLandingFrag$AccountProfileEditResponseHandler$1 implements Runnable {
  final AccountProfileLandingFrag$AccountProfileEditResponseHandler handler;

  final Fragment fragment;

  AccountProfileLandingFrag$AccountProfileEditResponseHandler$1(
      AccountProfileLandingFrag$AccountProfileEditResponseHandler accountProfileEditResponseHandler, Fragment f) {
    handler = accountProfileEditResponseHandler;
    fragment = f;
  }

  /**
   * The cast throws ClassCastException if the landing fragment's activity is not a
   * DiscoverBaseActivity.
   */
  @Override
  public void run() {
    ((DiscoverBaseActivity) handler.frag.getActivity()).makeFragmentVisible(fragment, false);
  }
}

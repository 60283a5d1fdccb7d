/*
 * Strong-auth response handler that, on success, asks the hosting CardDrawerActivity to show a new
 * CLIMasterFragment and ignores authentication failure. It reaches the activity through its frag
 * field.
 */
package com.talrolio.mobile.card.accountprofile.ui;

import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.cli.ui.CLIMasterFragment;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;

class AccountProfileLandingFrag$CreditLimitInfoResponseHandler
    extends StrongAuthDefaultResponseHandler {
  AccountProfileLandingFrag frag;

  @Override
  public void onSuccess(final Object data) {
    ((CardDrawerActivity) frag.getActivity()).makeFragmentVisible(new CLIMasterFragment());
  }

  @Override
  public void onStrongAuthFailure(final Object data) {
    // on fail do nothing
  }
}

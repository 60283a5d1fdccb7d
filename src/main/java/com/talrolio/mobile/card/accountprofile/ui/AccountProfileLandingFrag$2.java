package com.talrolio.mobile.card.accountprofile.ui;

import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.card.common.utils.Utils;

/**
 * Error dialog callbacks for update results. Retry and cancel both only close the dialog; no
 * request is repeated.
 */
class AccountProfileLandingFrag$2 implements CardErrorCallbackListener {
  final AccountProfileLandingFrag frag;

  AccountProfileLandingFrag$2(AccountProfileLandingFrag accountProfileLandingFrag) {
    frag = accountProfileLandingFrag;
  }

  @Override
  public void onRetry() {
    Utils.hideSpinner();
  }

  @Override
  public void onCancel() {
    Utils.hideSpinner();
  }
}

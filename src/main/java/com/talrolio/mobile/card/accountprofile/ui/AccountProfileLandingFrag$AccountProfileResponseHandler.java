/*
 * Strong-auth response handler that CardErrorHandlerImpl uses as the success path for profile load
 * and update errors. Success reloads the profile through the landing fragment's presenter, and
 * failure does nothing.
 */
package com.talrolio.mobile.card.accountprofile.ui;

import com.talrolio.mobile.card.accountprofile.utils.AccountProfileConstants;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;

class AccountProfileLandingFrag$AccountProfileResponseHandler extends
    StrongAuthDefaultResponseHandler {

  final AccountProfileLandingFrag frag;

  AccountProfileLandingFrag$AccountProfileResponseHandler(
      AccountProfileLandingFrag accountProfileLandingFrag) {
    frag = accountProfileLandingFrag;
  }

  @Override
  public void onSuccess(final Object data) {
    // These are the same two steps as the fragment's own loadProfile, without its
    // activity-attached check.
    frag.serviceType = AccountProfileConstants.ServiceType.ACCOUNT_PROFILE;
    frag.presenter.loadProfile();
  }

  /**
   * Empty, so a failed strong auth leaves the screen unchanged.
   */
  @Override
  public void onStrongAuthFailure(final Object data) {
  }
}

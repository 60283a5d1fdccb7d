/*
 * Back-press handler for the fraud alert shown after strong auth is skipped. Pressing back logs
 * out from the currently active activity, passing false and null to Utils.logout.
 */
package com.talrolio.mobile.card.facade.extracted;

import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.ui.modals.DiscoverAlertDialog;

class LoginHelper$FraudSSOStrongAuthListener$5
  implements DiscoverAlertDialog.OnBackPressedListener
{
  final LoginHelper$FraudSSOStrongAuthListener listener;
  
  LoginHelper$FraudSSOStrongAuthListener$5(LoginHelper$FraudSSOStrongAuthListener listener)
  {
    this.listener = listener;
  }
  
  @Override
  public void onBackPressed()
  {
    Utils.logout(DiscoverActivityManager.getActiveActivity(), Boolean.valueOf(false), null);
  }
}

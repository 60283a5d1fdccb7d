/*
 * Dismisses the alert dialog held in dialog on click, but only while the activity manager reports
 * an active activity, which is cast to the drawer activity type.
 */
package com.talrolio.mobile.bank.deposit.ui;

import android.view.View;

import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.ui.modals.DiscoverAlertDialog;

class BankDepositCheckLandingFragment$16
  implements View.OnClickListener
{
  DiscoverAlertDialog dialog;

  @Override
  public void onClick(View paramView)
  {
    if ((BankDrawerActivity)DiscoverActivityManager.getActiveActivity() != null) {
      this.dialog.dismiss();
    }
  }
}

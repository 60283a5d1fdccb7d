/*
 * On click, clears the stored check images through the currently active activity, then exits the
 * deposit flow; the images are cleared first.
 */
package com.talrolio.mobile.bank.deposit.ui;

import android.view.View;

import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

class BankDepositCheckLandingFragment$13
  implements View.OnClickListener
{
  @Override
  public void onClick(View paramView)
  {
    CheckDepositCaptureActivityTablet.clearCheckImages(DiscoverActivityManager.getActiveActivity());
    BankConductor.exitDepositFlow();
  }
}

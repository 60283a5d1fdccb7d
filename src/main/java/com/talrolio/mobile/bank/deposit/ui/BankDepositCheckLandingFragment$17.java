/*
 * On click, navigates through the conductor's navigateFromLhn when the static fromLhn flag is set,
 * and otherwise hands error code 0 to the shared BankErrorHandler.
 */
package com.talrolio.mobile.bank.deposit.ui;

import android.view.View;

import com.talrolio.mobile.bank.error.BankErrorHandler;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.services.customer.LHNConstants;

class BankDepositCheckLandingFragment$17
  implements View.OnClickListener
{
  @Override
  public void onClick(View paramView)
  {
    if (LHNConstants.fromLhn) {
      BankConductor.navigateFromLhn();
    } else {
      BankErrorHandler.getInstance().handleError(0);
    }
  }
}

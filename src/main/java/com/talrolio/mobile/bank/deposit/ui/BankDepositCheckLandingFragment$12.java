/*
 * Closes the two-button modal held in dialog when clicked; dialog must be assigned before any
 * click.
 */
package com.talrolio.mobile.bank.deposit.ui;

import android.view.View;

import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;

class BankDepositCheckLandingFragment$12 implements View.OnClickListener {
  BankCustomTwoButtonModal dialog;
  
  @Override
  public void onClick(View paramView)
  {
    this.dialog.dismiss();
  }
}

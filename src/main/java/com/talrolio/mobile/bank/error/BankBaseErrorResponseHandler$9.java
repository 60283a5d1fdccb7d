/*
 * Button handler of the SSO bad-status dialog: it asks the outer handler to switch to card login,
 * then dismisses the dialog.
 */
package com.talrolio.mobile.bank.error;

import android.view.View;

import com.talrolio.mobile.bank.ui.modals.BankSimpleContentModal;

class BankBaseErrorResponseHandler$9 implements View.OnClickListener
{
    final BankBaseErrorResponseHandler handler;
    final BankSimpleContentModal badBankStatusDialog;

    BankBaseErrorResponseHandler$9(BankBaseErrorResponseHandler handler, BankSimpleContentModal badBankStatusDialog)
    {
        this.handler = handler;
        this.badBankStatusDialog = badBankStatusDialog;
    }

    @Override
    public void onClick(View view)
    {
        // handleBankError has already set the current account to card before this dialog appears.
        this.handler.switchToCardLogin();
        this.badBankStatusDialog.dismiss();
    }
}

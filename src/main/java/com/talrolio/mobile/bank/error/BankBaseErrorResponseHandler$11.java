/*
 * Cancel-button handler of the login assistance dialog; it only dismisses the dialog and leaves
 * the user on the current screen.
 */
package com.talrolio.mobile.bank.error;

import android.view.View;

import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;

class BankBaseErrorResponseHandler$11 implements View.OnClickListener
{
    final BankBaseErrorResponseHandler handler;
    final BankCustomTwoButtonModal loginAssistanceDialog;

    BankBaseErrorResponseHandler$11(BankBaseErrorResponseHandler handler, BankCustomTwoButtonModal loginAssistanceDialog)
    {
        this.handler = handler;
        this.loginAssistanceDialog = loginAssistanceDialog;
    }

    @Override
    public void onClick(View view)
    {
        // No navigation or analytics happens on cancel.
        this.loginAssistanceDialog.dismiss();
    }
}

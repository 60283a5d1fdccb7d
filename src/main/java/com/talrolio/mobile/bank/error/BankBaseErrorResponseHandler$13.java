/*
 * Cancel-button handler of the permanent-lock dialog; it only dismisses the dialog it was given.
 */
package com.talrolio.mobile.bank.error;

import android.view.View;

import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;

class BankBaseErrorResponseHandler$13 implements View.OnClickListener
{
    final BankBaseErrorResponseHandler handler;
    final BankCustomTwoButtonModal loginAssistanceDialog;

	BankBaseErrorResponseHandler$13(BankBaseErrorResponseHandler handler, BankCustomTwoButtonModal loginAssistanceDialog)
    {
        this.handler = handler;
        this.loginAssistanceDialog = loginAssistanceDialog;
    }

    @Override
    public void onClick(View view)
    {
        // Nothing else runs, so the user stays on the screen that raised the error.
        this.loginAssistanceDialog.dismiss();
    }
}

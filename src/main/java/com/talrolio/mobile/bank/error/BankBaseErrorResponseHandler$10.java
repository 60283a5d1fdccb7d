/*
 * OK-button handler of the login assistance dialog: it opens the forgot-credentials flow through
 * the conductor and then dismisses the dialog it was built with.
 */
package com.talrolio.mobile.bank.error;

import android.view.View;

import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;

class BankBaseErrorResponseHandler$10 implements View.OnClickListener
{
    final BankBaseErrorResponseHandler handler;
    final BankCustomTwoButtonModal loginAssistanceDialog;

    BankBaseErrorResponseHandler$10(BankBaseErrorResponseHandler handler, BankCustomTwoButtonModal loginAssistanceDialog)
    {
        this.handler = handler;
        this.loginAssistanceDialog = loginAssistanceDialog;
    }

    @Override
    public void onClick(View view)
    {
        // Navigation starts before the dismissal, which is the reverse of the close handlers that
        // dismiss first.
        BankConductor.navigateToForgotCredentials();
        this.loginAssistanceDialog.dismiss();
    }
}

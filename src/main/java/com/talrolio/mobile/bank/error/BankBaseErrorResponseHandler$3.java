/*
 * Button handler of the SSO strong-auth skipped dialog: it switches the user to card login through
 * the outer handler, then dismisses the dialog.
 */
package com.talrolio.mobile.bank.error;

import android.view.View;

import com.talrolio.mobile.bank.ui.modals.BankSimpleContentModal;

class BankBaseErrorResponseHandler$3 implements View.OnClickListener
{
    final BankBaseErrorResponseHandler handler;
    final BankSimpleContentModal skipSsoDialog;

    BankBaseErrorResponseHandler$3(BankBaseErrorResponseHandler handler, BankSimpleContentModal skipSsoDialog)
    {
        this.handler = handler;
        this.skipSsoDialog = skipSsoDialog;
    }

    @Override
    public void onClick(View view)
    {
        // Does nothing when the active screen extends the common base nav activity; see
        // switchToCardLogin.
        this.handler.switchToCardLogin();
        this.skipSsoDialog.dismiss();
    }
}

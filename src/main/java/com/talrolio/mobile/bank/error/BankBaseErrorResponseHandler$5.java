/*
 * Button handler of the SSO skipped dialog built from a server message; it only dismisses, unlike
 * the fixed-text variant's handler, which also switches to card login.
 */
package com.talrolio.mobile.bank.error;

import android.view.View;

import com.talrolio.mobile.bank.ui.modals.BankSimpleContentModal;

class BankBaseErrorResponseHandler$5 implements View.OnClickListener
{
    final BankBaseErrorResponseHandler handler;
    final BankSimpleContentModal skipSsoDialog;

    BankBaseErrorResponseHandler$5(BankBaseErrorResponseHandler handler, BankSimpleContentModal skipSsoDialog)
    {
        this.handler = handler;
        this.skipSsoDialog = skipSsoDialog;
    }

    @Override
    public void onClick(View view)
    {
        this.skipSsoDialog.dismiss();
    }
}

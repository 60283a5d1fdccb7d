/*
 * Click handler that only dismisses the content modal in its package-private field, which must be
 * set before a click.
 */
package com.talrolio.mobile.bank.error;

import android.view.View;

import com.talrolio.mobile.bank.ui.modals.BankSimpleContentModal;

class BankBaseErrorResponseHandler$7 implements View.OnClickListener
{
    BankSimpleContentModal contentModal;

    @Override
    public void onClick(View view)
    {
        this.contentModal.dismiss();
    }
}

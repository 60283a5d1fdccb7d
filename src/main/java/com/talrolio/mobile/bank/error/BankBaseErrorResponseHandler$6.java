/*
 * Button handler of the strong-auth locked dialog: it dismisses the modal and opens the login
 * screen with a bundle holding one false flag.
 */
package com.talrolio.mobile.bank.error;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.talrolio.mobile.bank.ui.modals.BankSimpleContentModal;
import com.talrolio.mobile.common.facade.FacadeFactory;

class BankBaseErrorResponseHandler$6 implements View.OnClickListener
{
    final BankBaseErrorResponseHandler handler;
    final BankSimpleContentModal contentModal;
    final Activity activity;

    BankBaseErrorResponseHandler$6(BankBaseErrorResponseHandler handler, BankSimpleContentModal contentModal, Activity activity)
    {
        this.handler = handler;
        this.contentModal = contentModal;
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // Dismissal comes first, so the modal is gone before the login navigation starts.
        this.contentModal.dismiss();
        Bundle bundle = new Bundle();
        // This is the same key and value as the other close handlers that return to login.
        bundle.putBoolean("Show-Successful-Logout", false);
        FacadeFactory.getLoginFacade().navToLoginWithMessage(this.activity, bundle);
    }
}

/*
 * Click handler for the close button of the login error modal: it dismisses the modal, then sends
 * the user to the login screen with a message bundle.
 */
package com.talrolio.mobile.bank.error;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.talrolio.mobile.bank.ui.modals.BankSimpleContentModal;
import com.talrolio.mobile.common.facade.FacadeFactory;

class BankBaseErrorResponseHandler$1 implements View.OnClickListener
{
    final BankBaseErrorResponseHandler handler;
    final BankSimpleContentModal modal;
    final Activity activity;

    BankBaseErrorResponseHandler$1(BankBaseErrorResponseHandler handler, BankSimpleContentModal modal, Activity activity)
    {
        this.handler = handler;
        this.modal = modal;
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // Dismissal comes first, before the login navigation starts.
        this.modal.dismiss();
        Bundle bundle = new Bundle();
        // The bundle carries only this one flag, and it is set to false.
        bundle.putBoolean("Show-Successful-Logout", false);
        FacadeFactory.getLoginFacade().navToLoginWithMessage(this.activity, bundle);
    }
}

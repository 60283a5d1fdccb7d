/*
 * Close handler for the passcode error modal: it dismisses the modal, clears any stored passcode,
 * and returns the user to the plain login screen.
 */
package com.talrolio.mobile.bank.error;

import android.app.Activity;
import android.view.View;

import com.talrolio.mobile.bank.ui.modals.BankSimpleContentModal;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;

class BankBaseErrorResponseHandler$2 implements View.OnClickListener
{
    final BankBaseErrorResponseHandler handler;
    final BankSimpleContentModal modal;
    final Activity activity;

    BankBaseErrorResponseHandler$2(BankBaseErrorResponseHandler handler, BankSimpleContentModal modal, Activity activity)
    {
        this.handler = handler;
        this.modal = modal;
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        this.modal.dismiss();
        // The helper is built from the application context rather than the activity, with false as
        // its second argument.
        PasscodeUtils util = new PasscodeUtils(this.activity.getApplicationContext(), false);
        
        // Clearing runs only when a passcode is enabled.
        if(util.isPasscodeEnabled()) {
        	util.clearPasscode();
        }
        // Unlike the other close handlers that return to login, this one passes no message bundle.
        FacadeFactory.getLoginFacade().navToLogin(this.activity);
    }
}

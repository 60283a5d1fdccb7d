/*
 * Click handler that dismisses a content modal and opens the login screen with a one-flag bundle;
 * both fields are package-private with no constructor, so they must be assigned before any click.
 */
package com.talrolio.mobile.bank.error;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.talrolio.mobile.bank.ui.modals.BankSimpleContentModal;
import com.talrolio.mobile.common.facade.FacadeFactory;

class BankBaseErrorResponseHandler$4 implements View.OnClickListener
{
    BankSimpleContentModal skipSsoDialog;
    Activity activity;

    @Override
    public void onClick(View view)
    {
        this.skipSsoDialog.dismiss();
        Bundle bundle = new Bundle();
        bundle.putBoolean("Show-Successful-Logout", false);
        FacadeFactory.getLoginFacade().navToLoginWithMessage(this.activity, bundle);
    }
}

/*
 * OK-button handler of the permanent-lock dialog: it records an analytics page view, opens the
 * forgot-credentials flow, then dismisses the dialog.
 */
package com.talrolio.mobile.bank.error;

import android.view.View;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;

class BankBaseErrorResponseHandler$12 implements View.OnClickListener
{
    final BankBaseErrorResponseHandler handler;
    final BankCustomTwoButtonModal loginAssistanceDialog;

	BankBaseErrorResponseHandler$12(BankBaseErrorResponseHandler handler, BankCustomTwoButtonModal loginAssistanceDialog)
    {
        this.handler = handler;
        this.loginAssistanceDialog = loginAssistanceDialog;
    }

    @Override
    public void onClick(View view)
    {
        // This tracks the same page id that handleBankError records for the Auth.Login.LastAttempt
        // code, so both paths report under one page name.
        BankTrackingHelper.trackPageById(R.string.bank_analytics_forgot_one_attempt);
        BankConductor.navigateToForgotCredentials();
        this.loginAssistanceDialog.dismiss();
    }
}

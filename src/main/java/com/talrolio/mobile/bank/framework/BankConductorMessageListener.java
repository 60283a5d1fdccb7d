package com.talrolio.mobile.bank.framework;

import android.app.Activity;
import android.view.View;

import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.ui.modals.BankSimpleContentModal;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

/**
 * Listener handle opening an external browser to a url
 */
final class BankConductorMessageListener implements View.OnClickListener {

    /**
     * Modal to dismiss
     */
    final BankSimpleContentModal modal;

    /**
     * Activity launching the modal and browser
     */
    final Activity activity;

    /**
     * Url to open
     */
    final String message;

    /**
     * C'tor
     * 
     * @param modal
     *            Modal to dismiss
     * @param activity
     *            Activity launching the modal/browser
     * @param message
     *            Url to open
     */
    BankConductorMessageListener(final BankSimpleContentModal modal,
            final Activity activity, final String message) {
        this.modal = modal;
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onClick(final View view) {
        // The modal closes whether or not a network is available. With no network, nothing else
        // happens. The activity must be a BankDrawerActivity for the cast to succeed.
        modal.dismiss();
        if (CommonUtils.isNetworkAvailable(((BankDrawerActivity) activity).getContext())) {
            CommonUtils.openUrl(message, activity);
        }
    }
}

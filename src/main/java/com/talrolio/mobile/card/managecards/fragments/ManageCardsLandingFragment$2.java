package com.talrolio.mobile.card.managecards.fragments;

import android.support.v7.app.AppCompatActivity;

import com.talrolio.mobile.common.ui.modals.DiscoverAlertDialog;

class ManageCardsLandingFragment$2 implements Runnable {

    @Override
    public void run() {
        // Dismisses a visible dialog first so two dialogs never stack. All three fields must be
        // set before run().
        if (dialog != null && dialog.isVisible()) {
            dialog.dismiss();
        }
        // show samsung pay error dialog
        fragment.createSamsungPayErrorDialog().showFrom(activity);
    }

    DiscoverAlertDialog dialog;
    AppCompatActivity activity;
    ManageCardsLandingFragment fragment;
}

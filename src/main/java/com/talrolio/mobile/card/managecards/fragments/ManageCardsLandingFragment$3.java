package com.talrolio.mobile.card.managecards.fragments;

import android.view.View;

import com.talrolio.mobile.common.ui.modals.DiscoverAlertDialog;

class ManageCardsLandingFragment$3 implements View.OnClickListener {

    ManageCardsLandingFragment$3(final ManageCardsLandingFragment fragment, final DiscoverAlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        // The close button only dismisses the dialog. The visibility check avoids dismissing a
        // dialog that is already gone.
        if (dialog != null && dialog.isVisible()) {
            dialog.dismiss();
        }
    }

    final ManageCardsLandingFragment fragment;
    final DiscoverAlertDialog dialog;
}

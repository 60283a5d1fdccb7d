package com.talrolio.mobile.bank.ui.table;

import android.view.View;

import com.talrolio.mobile.bank.ui.modals.BankSimpleContentModal;

class BaseTableAccountSummary$5 implements View.OnClickListener {
    final BaseTableAccountSummary summary;
    final BankSimpleContentModal modal;

    BaseTableAccountSummary$5(final BaseTableAccountSummary summary, final BankSimpleContentModal confirmationModal) {
        this.summary = summary;
        modal = confirmationModal;
    }

    @Override
    public void onClick(final View v) {
        // Closing only dismisses the modal; no other action follows.
        modal.dismiss();
    }
}

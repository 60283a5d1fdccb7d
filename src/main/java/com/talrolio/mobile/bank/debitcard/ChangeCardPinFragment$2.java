package com.talrolio.mobile.bank.debitcard;

import android.view.View;

class ChangeCardPinFragment$2 implements View.OnClickListener {
    final ChangeCardPinFragment fragment;

    ChangeCardPinFragment$2(final ChangeCardPinFragment parent) {
        fragment = parent;
    }

    /**
     * The cancel button asks for confirmation before leaving.
     */
    public void onClick(final View v) {
        fragment.showCancelDialog();
    }
}

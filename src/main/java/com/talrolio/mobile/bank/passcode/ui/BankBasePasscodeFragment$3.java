package com.talrolio.mobile.bank.passcode.ui;

import android.view.View;
import android.view.View.OnClickListener;

class BankBasePasscodeFragment$3 implements OnClickListener {
    final BankBasePasscodeFragment fragment;

    BankBasePasscodeFragment$3(BankBasePasscodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Hides the enable prompt (8 is View.GONE) and sets the toggle back off.
        this.fragment.enablePromptLayout.setVisibility(8);
        this.fragment.passcodeToggle.setChecked(false);
    }
}

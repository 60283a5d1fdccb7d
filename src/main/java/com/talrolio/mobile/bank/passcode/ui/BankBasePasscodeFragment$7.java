package com.talrolio.mobile.bank.passcode.ui;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

class BankBasePasscodeFragment$7 implements OnCheckedChangeListener {
    final BankBasePasscodeFragment fragment;

    BankBasePasscodeFragment$7(BankBasePasscodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only unchecking acts: the fragment handles it, then any open modal is dismissed.
        // Checking does nothing.
        if (!isChecked) {
            this.fragment.onOptionUnchecked();
            this.fragment.dismissActiveModal();
        }
    }
}

package com.talrolio.mobile.bank.passcode.ui;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

class BankBasePasscodeFragment$6 implements OnCheckedChangeListener {
    final BankBasePasscodeFragment fragment;

    BankBasePasscodeFragment$6(BankBasePasscodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Routes every toggle change to the fragment. setChecked calls made in code also arrive
        // here.
        if (isChecked) {
            this.fragment.onToggleChecked();
        } else {
            this.fragment.onToggleUnchecked();
        }
    }
}

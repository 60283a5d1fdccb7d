package com.talrolio.mobile.bank.passcode.ui;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.passcode.ui.enable.BankPasscodeEnableStep2Fragment;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

class BankBasePasscodeFragment$2 implements OnClickListener {
    final BankBasePasscodeFragment fragment;

    BankBasePasscodeFragment$2(BankBasePasscodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Only a BankDrawerActivity can show the enable step 2 fragment. If any other activity is
        // active, the click does nothing.
        Activity currentActivity = DiscoverActivityManager.getActiveActivity();
        if (currentActivity instanceof BankDrawerActivity) {
            ((BankDrawerActivity) currentActivity).makeFragmentVisible(new BankPasscodeEnableStep2Fragment());
        }
    }
}

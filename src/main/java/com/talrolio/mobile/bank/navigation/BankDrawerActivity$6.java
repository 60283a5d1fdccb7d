package com.talrolio.mobile.bank.navigation;

import android.support.v4.app.Fragment;

/**
 * Runnable that passes the captured fragment and flag unchanged to setFragOnQueue.
 */
class BankDrawerActivity$6 implements Runnable {
    final boolean val$flag;
    final BankDrawerActivity this$0;
    final Fragment val$fragment;

    BankDrawerActivity$6(BankDrawerActivity this$0, Fragment fragment, boolean z) {
        this.this$0 = this$0;
        this.val$fragment = fragment;
        this.val$flag = z;
    }

    @Override
    public void run() {
        this.this$0.makeFragmentVisible(this.val$fragment, this.val$flag);
    }
}

package com.talrolio.mobile.bank.navigation;

import android.support.v4.app.Fragment;

/**
 * Runnable wrapper so replaceLeftMenu can be posted with the fragment captured at creation.
 */
class BankDrawerActivity$5 implements Runnable {
    final BankDrawerActivity this$0;
    final Fragment val$fragment;

    BankDrawerActivity$5(BankDrawerActivity this$0, Fragment fragment) {
        this.this$0 = this$0;
        this.val$fragment = fragment;
    }

    @Override
    public void run() {
        this.this$0.replaceLeftMenu(this.val$fragment);
    }
}

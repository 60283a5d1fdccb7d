/*
 * Runnable that defers making a fragment visible in the drawer activity. When it runs, it passes
 * the fragment and the boolean captured at construction unchanged to makeFragmentVisible.
 */
package com.talrolio.mobile.bank.navigation;

import android.support.v4.app.Fragment;

class BankDrawerActivity$6 implements Runnable {
    final boolean flag;
    final BankDrawerActivity drawerActivity;
    final Fragment fragment;

    BankDrawerActivity$6(BankDrawerActivity drawerActivity, Fragment fragment, boolean flag) {
        this.drawerActivity = drawerActivity;
        this.fragment = fragment;
        this.flag = flag;
    }

    @Override
    public void run() {
        this.drawerActivity.makeFragmentVisible(this.fragment, this.flag);
    }
}

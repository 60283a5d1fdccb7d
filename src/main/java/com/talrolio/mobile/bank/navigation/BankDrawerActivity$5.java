/*
 * Runnable that carries a fragment and, when run, swaps it into the drawer activity's left menu,
 * so the replacement can be posted to run later.
 */
package com.talrolio.mobile.bank.navigation;

import android.support.v4.app.Fragment;

class BankDrawerActivity$5 implements Runnable {
    final BankDrawerActivity drawerActivity;
    final Fragment fragment;

    BankDrawerActivity$5(BankDrawerActivity drawerActivity, Fragment fragment) {
        this.drawerActivity = drawerActivity;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.drawerActivity.replaceLeftMenu(this.fragment);
    }
}

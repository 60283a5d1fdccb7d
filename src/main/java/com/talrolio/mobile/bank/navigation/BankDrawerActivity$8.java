/*
 * Runnable that calls showLeftLogoOnly on the drawer activity, so the toolbar change can be posted
 * to run later.
 */
package com.talrolio.mobile.bank.navigation;

class BankDrawerActivity$8 implements Runnable {
    final BankDrawerActivity drawerActivity;

    BankDrawerActivity$8(BankDrawerActivity drawerActivity) {
        this.drawerActivity = drawerActivity;
    }

    @Override
    public void run() {
        this.drawerActivity.showLeftLogoOnly();
    }
}

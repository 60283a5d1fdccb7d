/*
 * Runnable that keeps a reference to its drawer activity and, when run, calls
 * updateAlertBadgeVisibility on it, so the badge refresh can be posted to run later.
 */
package com.talrolio.mobile.bank.navigation;

class BankDrawerActivity$1 implements Runnable {
    final BankDrawerActivity drawerActivity;

    BankDrawerActivity$1(BankDrawerActivity drawerActivity) {
        this.drawerActivity = drawerActivity;
    }

    @Override
    public void run() {
        this.drawerActivity.updateAlertBadgeVisibility();
    }
}

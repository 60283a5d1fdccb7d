package com.talrolio.mobile.bank.navigation;

/**
 * Posted task that refreshes the alert badge through updateAlertBadgeVisibility.
 */
class BankDrawerActivity$1 implements Runnable {
    final BankDrawerActivity this$0;

    BankDrawerActivity$1(BankDrawerActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        this.this$0.updateAlertBadgeVisibility();
    }
}

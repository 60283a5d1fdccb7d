package com.talrolio.mobile.bank.navigation;

/**
 * Runnable that calls showLeftLogoOnly on the activity when run.
 */
class BankDrawerActivity$8 implements Runnable {
    final BankDrawerActivity this$0;

    BankDrawerActivity$8(BankDrawerActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        this.this$0.showLeftLogoOnly();
    }
}

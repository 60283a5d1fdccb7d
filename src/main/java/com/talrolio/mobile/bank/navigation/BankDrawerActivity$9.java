/*
 * Runnable that calls onBackPressed on the activity given to its constructor, so back navigation
 * can be posted.
 */
package com.talrolio.mobile.bank.navigation;

class BankDrawerActivity$9 implements Runnable {
    final BankDrawerActivity activity;

    BankDrawerActivity$9(BankDrawerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.onBackPressed();
    }
}

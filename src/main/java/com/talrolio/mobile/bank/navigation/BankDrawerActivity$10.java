/*
 * Runnable that triggers back navigation on the activity held in its field.
 */
package com.talrolio.mobile.bank.navigation;

class BankDrawerActivity$10 implements Runnable {
    BankDrawerActivity activity;

    @Override
    public void run() {
        this.activity.onBackPressed();
    }
}

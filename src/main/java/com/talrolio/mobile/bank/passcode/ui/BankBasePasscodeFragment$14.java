package com.talrolio.mobile.bank.passcode.ui;

class BankBasePasscodeFragment$14 implements Runnable {
    final BankBasePasscodeFragment fragment;

    BankBasePasscodeFragment$14(BankBasePasscodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Fields are reset before focus moves, so entry always restarts from the first field.
        this.fragment.resetFields();
        this.fragment.focusFirstField();
    }
}

package com.talrolio.mobile.card.payment.makepayment.adapter;

import android.view.View;

import com.talrolio.mobile.card.payment.makepayment.bean.BankInfo;

/**
 * Edit-label click handler bound to one row's BankInfo.
 */
class SelectBankAccountAdaptor$1 implements View.OnClickListener {

    final SelectBankAccountAdaptor adaptor;

    final BankInfo bankInfo;

    SelectBankAccountAdaptor$1(SelectBankAccountAdaptor selectBankAccountAdaptor, BankInfo bankInfo) {
        this.adaptor = selectBankAccountAdaptor;
        this.bankInfo = bankInfo;
    }

    @Override
    public void onClick(View v) {
        this.adaptor.selectBankAccount(this.bankInfo);
    }
}

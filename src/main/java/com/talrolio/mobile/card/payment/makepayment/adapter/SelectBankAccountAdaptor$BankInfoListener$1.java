package com.talrolio.mobile.card.payment.makepayment.adapter;

import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.card.common.utils.Utils;

/**
 * Retry and cancel both only dismiss the dialog. Neither one reissues the request.
 */
class SelectBankAccountAdaptor$BankInfoListener$1 implements CardErrorCallbackListener {

    final SelectBankAccountAdaptor$BankInfoListener mBankInfoListenerObj;

    SelectBankAccountAdaptor$BankInfoListener$1(SelectBankAccountAdaptor$BankInfoListener bankInfoListener) {
        this.mBankInfoListenerObj = bankInfoListener;
    }

    @Override
    public void onRetry() {
        Utils.hideSpinner();
    }

    @Override
    public void onCancel() {
        Utils.hideSpinner();
    }
}

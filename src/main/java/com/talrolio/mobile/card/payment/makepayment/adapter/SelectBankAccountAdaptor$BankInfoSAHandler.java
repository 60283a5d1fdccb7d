package com.talrolio.mobile.card.payment.makepayment.adapter;

import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.payment.makepayment.bean.BankInfo;

/**
 * Strong-auth outcome handler. Success repeats the bank lookup for the same account; failure
 * dismisses progress before the default handling.
 */
class SelectBankAccountAdaptor$BankInfoSAHandler extends StrongAuthDefaultResponseHandler {

    final SelectBankAccountAdaptor mSelectBankAccountAdapterObj;
    BankInfo mBankInfo;

    public SelectBankAccountAdaptor$BankInfoSAHandler(SelectBankAccountAdaptor adaptor, BankInfo object) {
        mSelectBankAccountAdapterObj = adaptor;
        mBankInfo = object;
    }

    @Override
    public void onSuccess(Object responseObject) {
        mSelectBankAccountAdapterObj.selectBankAccount(mBankInfo);
    }

    @Override
    public void onStrongAuthFailure(Object responseObject) {
        Utils.hideSpinner();
        super.onStrongAuthFailure(responseObject);
    }
}

package com.talrolio.mobile.card.payment.makepayment.adapter;

import com.talrolio.mobile.card.payment.makepayment.utils.MakePaymentConstants;
import android.os.Bundle;

import com.talrolio.mobile.card.Constants;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.card.payment.bankaccounts.beans.BankListItemInfo;
import com.talrolio.mobile.card.payment.bankaccounts.ui.BankAccountsDetails;
import com.talrolio.mobile.card.payment.bankaccounts.utils.BankAccountUtil;
import com.talrolio.mobile.card.payment.makepayment.bean.BankInfo;
import com.talrolio.mobile.card.payment.makepayment.ui.HAModeFragment;
import com.talrolio.mobile.card.payment.makepayment.utils.MakePaymentConstants.paymentMode;
import com.talrolio.mobile.network.error.bean.ErrorBean;

/**
 * Listener to handle external event responses
 */

class SelectBankAccountAdaptor$BankInfoListener implements CardEventListener {

    BankInfo mBankInfo;
    final SelectBankAccountAdaptor mSelectBankAccountAdapterObj;

    public SelectBankAccountAdaptor$BankInfoListener(SelectBankAccountAdaptor adaptor, BankInfo object) {
        mSelectBankAccountAdapterObj = adaptor;
        mBankInfo = object;
    }

    @Override
    public void OnError(Object responseObject) {

        // Responses that are not an ErrorBean are ignored.
        if (responseObject instanceof ErrorBean) {
            final ErrorBean error = (ErrorBean) responseObject;

            String errorCode = ErrorUtilityImpl.getInstance()
                    .buildErrorCode(error);
            // This one error code opens HAModeFragment in MAKEPAYMENT mode instead of the generic
            // error handling.
            if (errorCode
                    .equalsIgnoreCase("4031219")) {
                final HAModeFragment menu = new HAModeFragment();
                final Bundle bundle = new Bundle();
                bundle.putString(Constants.currentMasterFragmentKey,
                        mSelectBankAccountAdapterObj.fragmentTag);
                bundle.putSerializable("paymentmode",
                        MakePaymentConstants.paymentMode.MAKEPAYMENT);
                menu.setArguments(bundle);
                mSelectBankAccountAdapterObj.fragment.showFragment(menu);
            } else {
                // All other errors go to CardErrorHandlerImpl. Its strong-auth handler repeats
                // selectBankAccount on success.
                new CardErrorHandlerImpl(
                        new SelectBankAccountAdaptor$BankInfoSAHandler(mSelectBankAccountAdapterObj, mBankInfo),
                        new SelectBankAccountAdaptor$BankInfoListener$1(this))
                        .handleError(mSelectBankAccountAdapterObj.context,
                                error, false);
            }

        }
    }

    @Override
    public void onSuccess(Object responseObject) {
        // A null response does nothing. Any other response must be a BankListItemInfo, or the cast
        // fails.
        if (responseObject != null) {
            BankListItemInfo bankInfoObject = (BankListItemInfo) responseObject;
            // The item is cached through BankAccountUtil and also passed in the bundle under
            // "bankInfoObject".
            BankAccountUtil.saveBankItemInfo(mSelectBankAccountAdapterObj.context,
                    bankInfoObject);
            Bundle bundle = new Bundle();
            BankAccountsDetails nextFragment = new BankAccountsDetails();
            bundle.putString("navigatedfromselectbank",
                    mSelectBankAccountAdapterObj.navigatedFrom);
            bundle.putString(Constants.currentMasterFragmentKey,
                    mSelectBankAccountAdapterObj.fragmentTag);
            bundle.putSerializable("bankInfoObject",
                    bankInfoObject);
            nextFragment.setArguments(bundle);
            mSelectBankAccountAdapterObj.fragment.showFragment(nextFragment);
        }
    }
}

/*
 * Receives the result of an UpdatePaymentCallRetro request. On success it dismisses the loading
 * indicator. On tablets only, it also clears the scheduled-payment caches for the affected account
 * and the user, marks accounts out of date and shows the updated payment. On failure it dismisses
 * loading and hands the parsed error, or a status-0 HTTP error, to the shared error handler.
 */
package com.talrolio.mobile.bank.paybills.uni.services.payment;

import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroGenericErrorHandler;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCall;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCallManager;
import com.talrolio.mobile.bank.network.retrofit.uni.ResponseParserCallback;
import com.talrolio.mobile.bank.paybills.uni.helper.payment.PaymentDetail;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.error.BankErrorResponse;

import retrofit.RetrofitError;
import retrofit.client.Response;

class UpdatePaymentCallBack extends ResponseParserCallback {

    final UpdatePaymentCallRetro paymentCall;
    BankRetroNetworkServiceCall serviceCall;

    @Override
    public void success(Object o, Response response) {
        // Unchecked cast, backed by the Callback<PaymentDetail> type in
        // UpdatePaymentCallInterface.
        PaymentDetail paymentDetail = (PaymentDetail) o;
        handlePaymentDetail(paymentDetail, response);
    }


    public UpdatePaymentCallBack(UpdatePaymentCallRetro currentCall, UpdatePaymentCallRetro currentServiceCall) {
        super();
        paymentCall = currentCall;
        serviceCall = currentServiceCall;
    }

    public void handlePaymentDetail(PaymentDetail paymentDetail, Response response) {
        super.success(paymentDetail, response);
        BankRetroNetworkServiceCallManager.getInstance().dismissLoading();

        if (BankDrawerActivity.isTablet) {
            // paymentDetail.paymentAccount must be non-null here, because its id is read without a
            // check.
            Account scheduledAccount = BankUser.instance().getAccount(paymentDetail.paymentAccount.id);
            if(scheduledAccount!=null) {
                scheduledAccount.scheduled = null;
            }

            // Clearing the user's scheduled slot lets the next scheduled fetch refill it, since
            // cachePaymentDetail only fills an empty slot.
            BankUser.instance().setScheduled(null);

            BankUser.instance().setAccountOutDated(true);
            BankConductor.showPaymentDetail(paymentDetail, true, false);
        }

    }

    @Override
    public void failure(RetrofitError error) {
        super.failure(error);
        BankRetroNetworkServiceCallManager.getInstance().dismissLoading();
        // A missing error or a missing response also ends in the status-0 HTTP error.
        if (error != null && error.getResponse() != null) {
            BankErrorResponse errorResponse = BankRetroGenericErrorHandler.getInstance().parseErrorResponse(error);
            if (errorResponse != null) {
                errorResponse.setHttpStatusCodeForRetrofit(error.getResponse().getStatus());
                BankRetroGenericErrorHandler.getInstance().handleErrorResponse(
                        BankRetroNetworkServiceCallManager.getInstance()
                                .getCurrentCall(),  errorResponse);
            } else {
                BankRetroGenericErrorHandler.getInstance().handleHttpError(0);
            }
        }
        else {
            BankRetroGenericErrorHandler.getInstance().handleHttpError(0);
        }
    }
}

/*
 * Handles the response to a payment list fetch made by GetPaymentsServiceCallRetro. A successful
 * list is cached through that call, then stored with its paging links in the call's result bundle
 * and shown by BankConductor. A failure dismisses the loading indicator and goes to the shared
 * Retrofit error handler, which gets either the parsed error body or a status-0 HTTP error.
 */
package com.talrolio.mobile.bank.paybills.uni.services.payment;

import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroGenericErrorHandler;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCall;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCallManager;
import com.talrolio.mobile.bank.network.retrofit.uni.ResponseParserListCallback;
import com.talrolio.mobile.bank.paybills.uni.helper.payment.ListPaymentDetail;
import com.talrolio.mobile.bank.paybills.uni.helper.payment.PaymentDetail;
import com.talrolio.mobile.bank.services.error.BankErrorResponse;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

class GetPaymentsServiceCallBack extends ResponseParserListCallback {

    /**
     * The call that started the request; its cache and result bundle are written on success.
     */
    final GetPaymentsServiceCallRetro paymentsCall;
    /**
     * Used only to parse link headers from the response; makeRequest passes the same object here
     * and in paymentsCall.
     */
    BankRetroNetworkServiceCall serviceCall;

    @Override
    public void success(Object o, Response response) {
        // Unchecked cast, backed by the Callback<List<PaymentDetail>> type that every
        // GetPaymentsServiceInterface method declares.
        List<PaymentDetail> paymentDetailList = (List<PaymentDetail>) o;
        handleListResponse(paymentDetailList, response);
    }


    public GetPaymentsServiceCallBack(GetPaymentsServiceCallRetro currentCall, BankRetroNetworkServiceCall currentServiceCall) {
        super();
        paymentsCall = currentCall;
        serviceCall = currentServiceCall;
    }

    @Override
    public void failure(RetrofitError error) {
        super.failure(error);
        // Dismissed before error handling, so the progress indicator is gone before any error is
        // shown.
        BankRetroNetworkServiceCallManager.getInstance().dismissLoading();

        if(error != null) {
            BankErrorResponse errorResponse = BankRetroGenericErrorHandler.getInstance().parseErrorResponse(error);
            if(errorResponse != null) {
                errorResponse.setHttpStatusCodeForRetrofit(error.getResponse().getStatus());
                BankRetroGenericErrorHandler.getInstance().handleErrorResponse(
                        BankRetroNetworkServiceCallManager.getInstance().getCurrentCall(),  errorResponse);
            } else {
                // The error body could not be parsed, so a generic HTTP error with status 0 is
                // raised instead.
                BankRetroGenericErrorHandler.getInstance().handleHttpError(0);
            }
        }
    }

    @Override
    public void handleListResponse(List paymentDetailList, Response response) {
        super.handleListResponse(paymentDetailList, response);

        // cache the payment detail
        ListPaymentDetail detail = new ListPaymentDetail();
        detail.payments = paymentDetailList;
        detail.links = serviceCall.parseHeaderForLinks(response.getHeaders());
        // Caching runs before the bundle is filled and the list is shown, so the BankUser slot is
        // already set when showPaymentList runs.
        paymentsCall.cachePaymentDetail(detail);

        // The payments and their links go into the bundle under "data1", and the bundle is then
        // handed to showPaymentList.
        paymentsCall.resultBundle.putSerializable("data1", detail);

        // UI
        BankConductor.showPaymentList(paymentsCall.resultBundle);
    }
}

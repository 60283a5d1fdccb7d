/*
 * Declares the payment activity REST endpoints in Retrofit's asynchronous callback style. Each
 * method returns void and hands its parsed JSON body, or a RetrofitError, to the Callback passed
 * last. The summary and history calls take no other parameters.
 */
package com.talrolio.mobile.card.payment.paymentactivity.interfaces;

import com.talrolio.mobile.card.payment.makepayment.bean.PendingPaymentInfo;
import com.talrolio.mobile.card.payment.paymentactivity.beans.PaymentActivitySummary;
import com.talrolio.mobile.card.payment.paymentactivity.beans.PaymentHistory;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Query;
import retrofit.mime.TypedString;

public interface PaymentActivityServiceInterface {

    @Headers("Content-Type: application/json")
    @GET("/cardsvcs/acs/pymt/v1/paymentsummary")
    void getPaymentSummary(Callback<PaymentActivitySummary> paymentActivityCallback);

    @Headers("Content-Type: application/json")
    @GET("/cardsvcs/acs/pymt/v2/paymenthistory")
    void getPaymentHistory(Callback<PaymentHistory> paymentHistoryCallback);

    /**
     * The sequence number is sent as a query parameter, e.g. id A1 gives
     * cancelpayment?sequenceNumber=A1.
     */
    @Headers("Content-Type: application/json")
    @GET("/cardsvcs/acs/pymt/v1/cancelpayment")
    void getCancelPayment(@Query("sequenceNumber") String id,
            Callback<PendingPaymentInfo> cancelPaymentCallback);

    /**
     * Same path as getCancelPayment, but as a POST whose raw body is the JSON string given.
     */
    @Headers("Content-Type: application/json")
    @POST("/cardsvcs/acs/pymt/v1/cancelpayment")
    void removePayment(@Body TypedString sequenceNumber,
            Callback<PendingPaymentInfo> removePaymentCallback);
}

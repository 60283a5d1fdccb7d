/*
 * Retrofit POST overloads that send a CreatePaymentDetail as the body and deliver a PaymentDetail;
 * the caller adds a PUT method-override header and a "_method=PUT" query. The first overload is
 * used when the call's URL is absolute, and the second inserts a relative URL unencoded as the
 * path.
 */
package com.talrolio.mobile.bank.paybills.uni.services.payment;

import com.talrolio.mobile.bank.paybills.uni.helper.payment.CreatePaymentDetail;
import com.talrolio.mobile.bank.paybills.uni.helper.payment.PaymentDetail;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * Retrofitted interface for Payment posting
 */

interface UpdatePaymentCallInterface {

    @POST("/")
    void UpdatePaymentData(@Body CreatePaymentDetail createPaymentDetail, Callback<PaymentDetail> createPaymentCallback);

    @POST("/{path}")
    void UpdatePaymentData(@Body CreatePaymentDetail createPaymentDetail, @Path(value = "path", encode = false) String url, Callback<PaymentDetail> createPaymentCallback);
}

/*
 * Retrofit GET overloads for the payment list, each delivering a List<PaymentDetail>
 * asynchronously to the given callback. The "/" forms use the adapter's base URL, while the
 * "/{path}" forms insert the URL unencoded so its slashes and query survive. "status" carries the
 * PaymentQueryType, and the map form adds each entry as a query parameter.
 */
package com.talrolio.mobile.bank.paybills.uni.services.payment;

import com.talrolio.mobile.bank.paybills.uni.helper.payment.PaymentDetail;
import com.talrolio.mobile.bank.paybills.uni.helper.payment.PaymentQueryType;

import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;

interface GetPaymentsServiceInterface {

    @GET("/")
    void GetPaymentsServiceData(@Query("status") PaymentQueryType queryType, Callback<List<PaymentDetail>> responseCallback);

    @GET("/{path}")
    void GetPaymentsServiceData(@Path(value = "path", encode = false) String url, @Query("status") PaymentQueryType queryType, Callback<List<PaymentDetail>> responseCallback);

    @GET("/{path}")
    void GetPaymentsServiceData(@Path(value = "path", encode = false) String url, Callback<List<PaymentDetail>> responseCallback);

    @GET("/")
    void GetPaymentsServiceData(@QueryMap Map<String, String> dic, Callback<List<PaymentDetail>> responseCallback);

    @GET("/")
    void GetPaymentsServiceData(Callback<List<PaymentDetail>> responseCallback);
}

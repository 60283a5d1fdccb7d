/*
 * Retrofit declarations for the three fraud endpoints, each sending a JSON content-type header.
 * Every method is void and delivers its parsed reply to the given Callback, so the caller gets the
 * result asynchronously rather than as a return value.
 */
package com.talrolio.mobile.card.fraudverification_new.services;

import com.talrolio.mobile.card.fraudverification_new.beans.FraudTransactions;
import com.talrolio.mobile.card.fraudverification_new.beans.Transaction;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;

public interface FraudServiceInterface {
    @Headers("Content-Type: application/json")
    @GET("/cardsvcs/acs/fraud/v1/fraudverify")
    public void getFraudTransactions(Callback<FraudTransactions> transactions);

    @Headers("Content-Type: application/json")
    @POST("/cardsvcs/acs/fraud/v1/confirmfraud")
    public void postConfirmFraudTransactions(Callback<FraudTransactions> callback);

    /**
     * The no-fraud reply is parsed as a single Transaction, while the other two endpoints yield
     * FraudTransactions.
     */
    @Headers("Content-Type: application/json")
    @POST("/cardsvcs/acs/fraud/v1/noconfirmfraud")
    public void postConfirmNoFraudTransactions(Callback<Transaction> callback);
}

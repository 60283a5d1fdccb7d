/*
 * Retrofit declaration of the two statement-credit endpoints. Each method returns void and takes a
 * Callback as its last parameter, so Retrofit runs the request asynchronously and delivers the
 * parsed bean to that callback.
 */
package com.talrolio.mobile.card.rewards.statement_credit.services;

import com.talrolio.mobile.card.rewards.statement_credit.beans.StatementCreditAccountData;
import com.talrolio.mobile.card.rewards.statement_credit.beans.StatementCreditRedeemResponseData;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.mime.TypedString;

/**
 * The Statement Credit service interface.
 *
 */
public interface StatementCreditServiceInterface {

    /**
     * Fetches the redeem options shown on the landing page; the response is parsed into
     * StatementCreditAccountData.
     */
    @GET("/cardsvcs/acs/rewards/v5/crd/redeemoption")
    @Headers({"Content-Type: application/json"})
    public void getStatementCreditData(
            Callback<StatementCreditAccountData> callback);

    /**
     * Posts the prepared JSON string as the request body; the reply is parsed into
     * StatementCreditRedeemResponseData.
     */
    @POST("/cardsvcs/acs/rewards/v5/crd/redeem")
    @Headers({"Content-Type: application/json"})
    public void stmtCreditRedeemCall(@Body TypedString reqData,
                                  Callback<StatementCreditRedeemResponseData> callback);

}

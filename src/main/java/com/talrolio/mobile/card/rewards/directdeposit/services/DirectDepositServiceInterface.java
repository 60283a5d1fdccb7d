package com.talrolio.mobile.card.rewards.directdeposit.services;

import com.talrolio.mobile.card.rewards.directdeposit.beans.DirectDepositAccountData;
import com.talrolio.mobile.card.rewards.directdeposit.beans.DirectDepositRedeemResponseData;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.mime.TypedString;

/**
 * Direct Deposit service interface which provide the list of available
 * services.
 */
public interface DirectDepositServiceInterface {

  /**
   * This is a REST API to get the Available Checking and Savings accounts for
   * Direct Deposit.
   * 
   * @param callback
   */
  @GET("/cardsvcs/acs/rewards/v5/eft/redeemoption")
  @Headers("Content-Type: application/json")
  public void getDirectDepositData(
      Callback<DirectDepositAccountData> callback);
  
  /**
   * Redeems the amount into the chosen account. The body is the JSON string built by
   * redeemDirectDeposit, holding the amount and the hashed account and routing numbers.
   */
  @POST("/cardsvcs/acs/rewards/v5/eft/redeem")
  @Headers("Content-Type: application/json")
  public void directDepositRedeemCall( @Body final TypedString body,
          Callback<DirectDepositRedeemResponseData> callback);

}

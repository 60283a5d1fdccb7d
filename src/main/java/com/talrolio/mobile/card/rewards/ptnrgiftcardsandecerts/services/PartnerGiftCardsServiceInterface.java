/*
 * Retrofit declaration of the rewards partner endpoints: three GET requests that each take one
 * query value, and two POST requests that take a raw string body. Each method returns void and
 * delivers its parsed bean through the Callback, so every call is asynchronous.
 */
package com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.services;

import com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.beans.PartnerEcertificateRedeemData;
import com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.beans.PartnerGiftCardRedeemData;
import com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.beans.PartnerGiftCardsDetailData;
import com.talrolio.mobile.card.rewards.redemptionoptions.beans.PartnersDetailsData;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Query;
import retrofit.mime.TypedString;

public abstract interface PartnerGiftCardsServiceInterface
{
  /**
   * The fixed rewardType=ALL is kept and the category argument is appended after it, so "A,B"
   * requests /cardsvcs/acs/rewards/v2/partners?rewardType=ALL&category=A,B before Retrofit encodes
   * it.
   */
  @GET("/cardsvcs/acs/rewards/v2/partners?rewardType=ALL")
  @Headers({"Content-Type: application/json"})
  public abstract void getPartnersDataAsPerCategory(@Query("category") String paramString, Callback<PartnersDetailsData> paramCallback);

  @GET("/cardsvcs/acs/rewards/v2/bestvalue?rewardType=ALL")
  @Headers({"Content-Type: application/json"})
  public abstract void getPartnersBestValueData(@Query("category") String paramString, Callback<PartnersDetailsData> paramCallback);

  @GET("/cardsvcs/acs/rewards/v5/partners/redeemoption")
  @Headers({"Content-Type: application/json"})
  public abstract void getGiftCardDetailData(@Query("modeCode") String paramString, Callback<PartnerGiftCardsDetailData> paramCallback);

  /**
   * Gift-card and e-certificate redemptions post the same body layout to different paths and API
   * versions.
   */
  @POST("/cardsvcs/acs/rewards/v2/redeem")
  @Headers({"Content-Type: application/json"})
  public abstract void getPartnerGiftCardRedeemData(@Body TypedString paramTypedString, Callback<PartnerGiftCardRedeemData> paramCallback);

  @POST("/cardsvcs/acs/rewards/v4/partners/redeem")
  @Headers({"Content-Type: application/json"})
  public abstract void getPartnerEcertificateRedeemData(@Body TypedString paramTypedString, Callback<PartnerEcertificateRedeemData> paramCallback);
}

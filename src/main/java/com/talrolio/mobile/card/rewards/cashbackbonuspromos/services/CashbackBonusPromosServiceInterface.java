/*
 * Retrofit declaration of the promotions endpoints; each method returns void and delivers its
 * result asynchronously to the Callback it is given.
 */
package com.talrolio.mobile.card.rewards.cashbackbonuspromos.services;

import com.talrolio.mobile.card.rewards.cashbackbonuspromos.beans.CashbackPromotionsAllData;
import com.talrolio.mobile.card.rewards.cashbackbonuspromos.beans.CashbackPromotionsAllJSONData;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.mime.TypedString;

public interface CashbackBonusPromosServiceInterface {
	
   @Headers("Content-Type: application/json")
   @GET("/cardsvcs/acs/rewards/v2/promotions")
   public void getPromotionsData(final Callback<CashbackPromotionsAllData> cashbackPromotionsAllData);
   
   /**
    * Fetches a static JSON file, so no Content-Type header is set.
    */
   @GET("/json/rewards/rewardsAndroidNoHtml.json")
   public void getPromotionsJSONData(final Callback<CashbackPromotionsAllJSONData> cashbackPromotionsAllJSONData);
   
   /**
    * Same path as the GET; only the POST verb marks a sign-up, and the body is the JSON text
    * passed in.
    */
   @Headers("Content-Type: application/json")
   @POST("/cardsvcs/acs/rewards/v2/promotions")
   public void signupCashBackBonusPromo(@Body final TypedString jsonString, final Callback<CashbackPromotionsAllData> cashbackPromotionsData);
}

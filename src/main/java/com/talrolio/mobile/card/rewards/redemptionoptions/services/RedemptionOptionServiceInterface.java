/*
 * Retrofit declaration of the partners GET. Its void return with a Callback makes the call
 * asynchronous, with the JSON body parsed into PartnersDetailsData.
 */
package com.talrolio.mobile.card.rewards.redemptionoptions.services;

import com.talrolio.mobile.card.rewards.redemptionoptions.beans.PartnersDetailsData;

import retrofit.http.GET;
import retrofit.http.Headers;

public interface RedemptionOptionServiceInterface {
	
	@Headers("Content-Type: application/json")
	@GET("/cardsvcs/acs/rewards/v2/partners?rewardType=ALL")
	void getPartnersData(retrofit.Callback<PartnersDetailsData> serviceResponse);
}

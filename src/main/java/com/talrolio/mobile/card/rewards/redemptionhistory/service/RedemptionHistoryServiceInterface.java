/*
 * Declares the two rewards order history endpoints for Retrofit 1. Each method returns void and
 * takes a Callback as its last parameter, so Retrofit runs the request asynchronously and delivers
 * the parsed body to that callback.
 */
package com.talrolio.mobile.card.rewards.redemptionhistory.service;

import com.talrolio.mobile.card.rewards.redemptionhistory.beans.RedemptionHistoryData;
import com.talrolio.mobile.card.rewards.redemptionhistory.beans.RedemptionHistoryECertificateOrderHistoryData;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Query;

/**
 * Rewards Interface
 * 
 * 
 */
public interface RedemptionHistoryServiceInterface {

	/**
	 * Paths begin with a slash and are resolved against the endpoint of the adapter the service
	 * was created from.
	 */
	@Headers("Content-Type: application/json")
	@GET("/cardsvcs/acs/rewards/v2/orderhistory")
	public void getRedemptionHistoryAllOrderData(Callback<RedemptionHistoryData> cb);

	@Headers("Content-Type: application/json")
	@GET("/cardsvcs/acs/rewards/v3/orderhistory")
	public void geteCertificateOrderHistoryData(@Query("modeCode") String modeCode,
					@Query("orderId") String orderId,
					@Query("eCertNumber") String eCertNumber,
					@Query("orderDate") String orderDate,
					Callback<RedemptionHistoryECertificateOrderHistoryData> cb);
}

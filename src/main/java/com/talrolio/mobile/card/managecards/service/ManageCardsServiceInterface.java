package com.talrolio.mobile.card.managecards.service;

import com.talrolio.mobile.card.chipandpin.beans.ActivateCardBean;
import com.talrolio.mobile.card.managecards.beans.ManageCardsActiveDeactiveCardData;
import com.talrolio.mobile.card.managecards.beans.ManageCardsDetails;
import com.talrolio.mobile.card.managecards.beans.ReplacedCards;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.mime.TypedString;

/**
 * Retrofit endpoints for card inventory. Methods return void and deliver the result or a
 * RetrofitError through the Callback. Paths are relative to the endpoint of the adapter passed to
 * ServiceGenerator. Replace uses the v1 freezereplace path; the other calls use v2, and
 * deprovision sits directly under v2 rather than under /cards.
 */
public interface ManageCardsServiceInterface {

	/*
	 * Retrofit interface for get card data service call.
	 * 
	 * @param request Callback method to pass on success and failure.
	 *
	 */
	@Headers("Content-Type: application/json")
	@GET("/cardsvcs/acs/cardinventory/v2/cards")
	void getCardData( final Callback<ManageCardsDetails> request);

	/*
	 * Retrofit interface for post call to replace card service call.
	 *
	 */
	@Headers("Content-Type: application/json")
	@POST("/cardsvcs/acs/cardinventory/v1/cards/freezereplace")
	void replaceCard(@Body TypedString POJO, final Callback<ReplacedCards> request);
	
	/*
	 * Retrofit interface for post call to activate card service call.
	 *
	 */
	@Headers("Content-Type: application/json")
	@POST("/cardsvcs/acs/cardinventory/v2/cards/activate")
	void activateCard(@Body TypedString POJO, Callback<ActivateCardBean> request);

	/*
	 * Retrofit interface for post call to deactivate card service call.
	 *
	 */
	@Headers("Content-Type: application/json")
	@POST("/cardsvcs/acs/cardinventory/v2/cards/freeze")
	void deactivateCard(@Body TypedString POJO,
			final Callback<ManageCardsActiveDeactiveCardData> request);

	/*
	 * Retrofit interface for post call to reactivate card service call.
	 * 
	 */
	@Headers("Content-Type: application/json")
	@POST("/cardsvcs/acs/cardinventory/v2/cards/reactivate")
	void reactivateCard(@Body TypedString POJO,
			final Callback<ManageCardsActiveDeactiveCardData> request);
	
	
	/*
	 * Retrofit interface for post call to remove device call.
	 * 
	 * @param POJO The request body.
	 * @param request Callback method to pass on success and failure.
	 */
	@Headers("Content-Type: application/json")
	@POST("/cardsvcs/acs/cardinventory/v2/deprovision")
	void removeDevice(@Body TypedString POJO,
			final Callback<ManageCardsActiveDeactiveCardData> request);
}

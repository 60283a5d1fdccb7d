/*
 * Declares the two Retrofit endpoints for dynamic placement, each delivering a
 * DynamicPlacementResponseDetails asynchronously through a Callback.
 */
package com.talrolio.mobile.card.dynamicplacement;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.EncodedPath;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;

public interface DynamicPlacementServiceInterface {

	/**
	 * Posts the request details as a JSON body.
	 */
	@Headers({"Content-Type: application/json"})
	@POST("/cardsvcs/acs/tm/v1/view")
    void loadDynamicPlacement(@Body DynamicPlacementRequestDetails dpRequestDetails, Callback<DynamicPlacementResponseDetails> callback);

	/**
	 * EncodedPath inserts dpURL without URL-encoding, so any slashes in it form separate path
	 * segments.
	 */
	@Headers({ "Content-Type: application/json" })
	@GET("/{dpURL}")
	void postClickDynamicPlacement(@EncodedPath("dpURL") String dpURL,Callback<DynamicPlacementResponseDetails> callback);

}

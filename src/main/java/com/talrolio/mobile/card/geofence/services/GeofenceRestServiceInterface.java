/*
 * Retrofit declarations of the two geofence POST endpoints. Each sends a JSON body and answers
 * through a Callback instead of a return value.
 */
package com.talrolio.mobile.card.geofence.services;

import com.talrolio.mobile.card.geofence.beans.GeofenceFeedbackRequest;
import com.talrolio.mobile.card.geofence.beans.GeofenceFetchRequest;
import com.talrolio.mobile.card.geofence.beans.GeofenceResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Headers;
import retrofit.http.POST;

public interface GeofenceRestServiceInterface {

	@POST("/cardsvcs/acs/mrchoffers/v1/geo/fetch") 
	@Headers("Content-Type: application/json")
	public void fetchGeofenceData(@Body GeofenceFetchRequest geoRequest, Callback<GeofenceResponse> callback);
	
	
	/**
	 * The response body is untyped and arrives as a plain Object.
	 */
	@POST("/cardsvcs/acs/mrchoffers/v1/geo/feedback") 
    @Headers("Content-Type: application/json")
	public void postGeofenceFeedback(@Body GeofenceFeedbackRequest request, Callback<Object> callback);
}

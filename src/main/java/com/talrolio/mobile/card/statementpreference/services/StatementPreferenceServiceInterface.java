/*
 * Retrofit 1 declarations of the paperless eligibility GET and the enrollment POST. Both answer
 * through a Callback typed with StatementPreferencePaperlessEligibilityData, whose @SerializedName
 * fields are filled from the JSON response.
 */
package com.talrolio.mobile.card.statementpreference.services;

import com.talrolio.mobile.card.statementpreference.beans.StatementPreferencePaperlessEligibilityData;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.mime.TypedString;

public interface StatementPreferenceServiceInterface {
	@GET("/cardsvcs/acs/stmt/v1/paperlesseligible")
	@Headers("Content-Type: application/json")
	void getPaperlessEligibility(
			Callback<StatementPreferencePaperlessEligibilityData> cb);

	/**
	 * The caller builds the JSON body, and it is posted as given.
	 */
	@Headers("Content-Type: application/json")
	@POST("/cardsvcs/acs/stmt/v1/enroll")
	void confirmMailAddress(
			@Body TypedString body,
			Callback<StatementPreferencePaperlessEligibilityData> cb);

}

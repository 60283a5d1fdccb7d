/*
 * Retrofit 1 declaration of the health-check GET; the void return with a Callback makes the call
 * asynchronous.
 */
package com.talrolio.mobile.card.statement.service;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Headers;

public interface StatementServiceInterface {
	@GET("/cardsvcs/acs/stmt/v1/statements/healthCheck")
	@Headers("Content-Type: application/json")
	void loadHealthCheckDataFromNetwork(Callback<Object> cb);
}

/*
 * Declares the Retrofit endpoint for token sign-in: an asynchronous JSON GET whose BankPayload
 * result arrives through the supplied callback.
 */
package com.talrolio.mobile.card.services.auth.service;

import com.talrolio.mobile.common.portalpage.beans.BankPayload;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Headers;

public interface SSOAuthenticateInterface {
	@Headers(value = { "Content-Type: application/json" })
	@GET("/cardsvcs/acs/acct/v1/tokensignin")
	public void getAuthorization(Callback<BankPayload> callback);
}

/*
 * Declares the Retrofit GET for the redirect lookup, sending the deep-link value and PM data as
 * headers and returning a BBRedirect through a callback.
 */
package com.talrolio.mobile.card.bbredirect;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Headers;

public interface BBRedirectServiceInterface {

	@GET("/cardsvcs/acs/acct/v3/bbredirect")
	@Headers("Content-Type: application/json")
	void getRedirectUrl(@Header("X-DeepLink-Param")final String deepLinkParam,
			@Header("X-PMData")final String pm_site_id, final Callback<BBRedirect> callback);
}

package com.talrolio.mobile.card.privacyterms.service;

import com.talrolio.mobile.card.common.ui.modals.PrivacyTermsDetail;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Headers;

/**
 * Privacy Terms service interface
 *
 */
public interface PrivacyTermsServiceInterface {

	/**
	 * This service interface is used to fetch the privacy terms static content
	 *
	 */
	@Headers({"Content-Type: application/json"})
    @GET("/json/privacy/staticContent.json")
	public void getPrivacyTermsMessage(Callback<PrivacyTermsDetail> response);
}

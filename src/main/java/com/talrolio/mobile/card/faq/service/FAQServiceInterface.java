/*
 * Declares one Retrofit GET endpoint for a fixed FAQ JSON path, delivering the parsed FAQDetails
 * through an asynchronous callback.
 */
package com.talrolio.mobile.card.faq.service;

import com.talrolio.mobile.card.faq.beans.FAQDetails;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Headers;

public interface FAQServiceInterface {
	@GET("/json/faq_android/faqs.json")
	@Headers("Content-Type: application/json")
	void getFAQDetails(final Callback<FAQDetails> reponse);

}

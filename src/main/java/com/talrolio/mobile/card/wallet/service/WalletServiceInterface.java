/*
 * Declares the Retrofit endpoints for wallet terms, eligibility, push-provision preparation and
 * the token list. Each method returns void and takes a Callback, so Retrofit runs it
 * asynchronously and reports through that callback.
 */
package com.talrolio.mobile.card.wallet.service;

import com.talrolio.mobile.card.wallet.beans.EligibleDetails;
import com.talrolio.mobile.card.wallet.beans.PushProvisionDetails;
import com.talrolio.mobile.card.wallet.beans.TermsAndConditions;
import com.talrolio.mobile.card.wallet.beans.TokenResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.mime.TypedString;

public interface WalletServiceInterface {

	/**
	 *
	 * API defined with in card services for e wallet
	 *
	 */

	@Headers("Content-Type: application/json")
	@GET("/cardsvcs/acs/cardinventory/v1/wallet/ewltTermsAndConditions")
	void getTermsAndConditions(Callback<TermsAndConditions> callback);

	@Headers("Content-Type: application/json")
	@GET("/cardsvcs/acs/cardinventory/v1/wallet/ewltProvisionEligibility")
	void getEwalletProvisionEligibility(Callback<EligibleDetails> callback);

	/**
	 * The body is a JSON string that requestPushProvision has already built, and it is sent as is.
	 */
	@Headers("Content-Type: application/json")
	@POST("/cardsvcs/acs/cardinventory/v1/wallet/ewltPreparePushProvision")
	void preparePushProvision(@Body TypedString typedString, Callback<PushProvisionDetails> callback);

	/**
	 * Unlike the other three endpoints, this one declares no Content-Type header.
	 */
	@GET("/cardsvcs/acs/cardinventory/v1/wallet/tokens")
	void getWalletTokens(Callback<TokenResponse> callback);
	
}

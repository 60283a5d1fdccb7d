package com.talrolio.mobile.bank.onboarding.services;

import com.talrolio.mobile.bank.services.passcode.VerifyCurrentPasscodeRequest;
import com.talrolio.mobile.bank.services.passcode.VerifyCurrentPasscodeResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * Both methods share one name. makeRequest picks between them by isFullUrl.
 */
interface VerifyCurrentPasscodeServiceCallRetro$VerifyCurrentPasscodeServiceInterface {
	/**
	 * encode = false keeps slashes in servicePath, so a value like "a/b" stays two path segments.
	 */
	@POST("/{path}")
	void VerifyCurrentPasscodeServiceData(
			@Body VerifyCurrentPasscodeRequest request,
			@Path(value = "path", encode = false) String servicePath,
			Callback<VerifyCurrentPasscodeResponse> callback);

	/**
	 * Posts to the adapter's base URL unchanged.
	 */
	@POST("/")
	void VerifyCurrentPasscodeServiceData(
			@Body VerifyCurrentPasscodeRequest request,
			Callback<VerifyCurrentPasscodeResponse> callback);

}

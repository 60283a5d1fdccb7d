package com.talrolio.mobile.bank.onboarding.services;

import com.talrolio.mobile.bank.services.passcode.CreatePasscodeRequest;
import com.talrolio.mobile.bank.services.passcode.CreatePasscodeResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * Both methods share one name. makeRequest picks between them by isFullUrl.
 */
interface ValidateCandidatePasscodeServicecallRetro$ValidateCandidatePasscodeServiceInterface {
	/**
	 * encode = false keeps any slashes in servicePath, so a multi-segment path such as "a/b" stays
	 * as two segments.
	 */
	@POST("/{path}")
	void ValidateCandidatePasscodeServiceData(
			@Body CreatePasscodeRequest request,
			@Path(value = "path", encode = false) String servicePath,
			Callback<CreatePasscodeResponse> callback);

	/**
	 * Posts to the adapter's base URL unchanged.
	 */
	@POST("/")
	void ValidateCandidatePasscodeServiceData(
			@Body CreatePasscodeRequest request,
			Callback<CreatePasscodeResponse> callback);

}

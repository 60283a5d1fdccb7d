/*
 * Declares the passcode REST endpoints as asynchronous Retrofit methods. Each takes a ready-made
 * JSON string body and a Callback, returns void, and posts to a path under
 * /cardsvcs/acs/personalprofile.
 */
package com.talrolio.mobile.card.passcode.services;

import com.talrolio.mobile.card.passcode.model.json.Status;
import com.talrolio.mobile.card.passcode.model.json.VerifySyntax;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Query;
import retrofit.mime.TypedString;

public interface PasscodeServiceInterface {
	@Headers("Content-Type: application/json")
	@POST("/cardsvcs/acs/personalprofile/v1/passcode/binding")
	void createBinding(@Body TypedString body, Callback<VerifySyntax> callbackRef);

	@Headers("Content-Type: application/json")
	@POST("/cardsvcs/acs/personalprofile/v1/passcode")
	void createPasscode(@Body TypedString body, Callback<VerifySyntax> callbackRef);

	@Headers("Content-Type: application/json")
	@POST("/cardsvcs/acs/personalprofile/v1/passcode/reset")
	void resetPasscode(@Body TypedString body, Callback<VerifySyntax> callbackRef);

	@Headers("Content-Type: application/json")
	@POST("/cardsvcs/acs/personalprofile/v1/passcode/match")
	void matchPasscode(@Body TypedString body, Callback<VerifySyntax> callbackRef);

	/**
	 * This is the only endpoint whose reply maps to Status rather than VerifySyntax or Response.
	 */
	@Headers("Content-Type: application/json")
	@POST("/cardsvcs/acs/personalprofile/v1/passcode/status")
	void getPasscodeStatus(@Body TypedString body, Callback<Status> callbackRef);

	@Headers("Content-Type: application/json")
	@POST("/cardsvcs/acs/personalprofile/v2/passcode/syntaxValidity")
	void validatePasscodeSyntax(@Body TypedString body, Callback<VerifySyntax> callbackRef);

	/**
	 * The method override is fixed in the path here, and the path is v2, unlike
	 * updateOrDeletePasscode below.
	 */
	@Headers("Content-Type: application/json")
	@POST("/cardsvcs/acs/personalprofile/v2/passcode?_method=PUT")
	void updatePasscode(@Body TypedString body, Callback<Response> callbackRef);

	/**
	 * Shares its path with createPasscode; only the _method query value, such as DELETE, tells the
	 * server which operation is meant.
	 */
	@Headers("Content-Type: application/json")
	@POST("/cardsvcs/acs/personalprofile/v1/passcode") void updateOrDeletePasscode(@Query("_method") String httpMethod, @Body TypedString body, Callback<Response> callbackRef);
}

/*
 * Declares the Retrofit endpoint for changing the password: a JSON POST whose body is a prebuilt
 * string and whose result arrives asynchronously through a Callback.
 */
package com.talrolio.mobile.card.changepassword.service;

import com.talrolio.mobile.card.changepassword.beans.ChangePasswordResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.mime.TypedString;

public interface ChangePasswordServiceInterface
{

	/**
	 * The explicit header marks the raw string body as JSON.
	 */
	@Headers("Content-Type: application/json")
	@POST("/cardsvcs/acs/personalprofile/v1/password/update")
	public void changePassword(@Body 
			TypedString requestBody, Callback<ChangePasswordResponse> callback);
}

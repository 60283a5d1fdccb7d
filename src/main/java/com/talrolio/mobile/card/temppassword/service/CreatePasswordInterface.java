/*
 * Retrofit declaration of the password-confirm POST, which sends a raw JSON body and delivers a
 * ConfirmPassword asynchronously.
 */
package com.talrolio.mobile.card.temppassword.service;

import com.talrolio.mobile.card.temppassword.beans.ConfirmPassword;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.mime.TypedString;

public interface CreatePasswordInterface {

	/**
	 * A void return with a Callback makes Retrofit run the call asynchronously, and the
	 * TypedString body is sent as given.
	 */
	@POST("/cardsvcs/acs/personalprofile/v1/password/confirm")
	@Headers("Content-Type: application/json")
	public void createPasswordRequest(@Body TypedString body, Callback<ConfirmPassword> callback);
}

/*
 * Retrofit GET requests for the disclosure modal content.
 */
package com.talrolio.mobile.bank.atm.uni.services;

import com.talrolio.mobile.bank.atm.uni.helper.AtmModalContainer;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

interface GetDisclosureModalService {

	@GET("/")
	public void GetATMModalData(Callback<AtmModalContainer> response);
	
	/**
	 * With encode set to false, the service URL is inserted unescaped, so any slashes in it stay
	 * as path separators.
	 */
	@GET("/{path}")
	public void GetATMModalData(@Path(value = "path", encode = false) String serviceUrl,
			Callback<AtmModalContainer> response);

}

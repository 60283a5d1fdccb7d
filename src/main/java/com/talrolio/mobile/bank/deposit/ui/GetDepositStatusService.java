package com.talrolio.mobile.bank.deposit.ui;

import com.talrolio.mobile.bank.services.customer.Eligibility;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

/**
 * Interface used by Retrofit to generate the HTTP GET
 * request to get account deposit eligibility.
 * 
 */
interface GetDepositStatusService {

	/**
	 * encode = false leaves slashes in the path unescaped, so a multi-segment path stays intact.
	 */
	@GET("/{path}")
	public void GetDepositSatusData(@Path(value="path", 
								  		  encode = false) String path, 
								 		  Callback<Eligibility> callback);
}

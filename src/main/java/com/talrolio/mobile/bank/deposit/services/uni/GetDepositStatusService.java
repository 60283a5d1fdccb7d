package com.talrolio.mobile.bank.deposit.services.uni;

import com.talrolio.mobile.bank.services.customer.Eligibility;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

/**
 * Retrofit service that makes a GET call to the server to get the deposit eligibility status.
 * 
 */
interface GetDepositStatusService {
    /**
     * Gets the deposit eligibility status from the base URL.
     */
    @GET("/")
    void GetDepositSatusData(Callback<Eligibility> callback);


    /**
     * encode = false keeps slashes in the path, so a multi-segment relative path is sent as given
     * rather than escaped.
     */
    @GET("/{path}")
    void GetDepositSatusData(@Path(value = "path",  encode = false)String url, Callback<Eligibility> callback);

}

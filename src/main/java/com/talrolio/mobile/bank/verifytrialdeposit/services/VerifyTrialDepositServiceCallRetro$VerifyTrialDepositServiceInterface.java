/*
 * Retrofit interface declaring two asynchronous POST calls that send the request as a JSON body
 * and deliver the parsed response to a Callback. The first posts to the adapter's base endpoint.
 */
package com.talrolio.mobile.bank.verifytrialdeposit.services;

import com.talrolio.mobile.bank.verifytrialdeposit.helper.VerifyTrialDepositRequest;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;

interface VerifyTrialDepositServiceInterface {

    @POST("/")
    void VerifyTrialDepositServiceData(@Body
    final VerifyTrialDepositRequest request,
                                       final Callback<VerifyTrialDepositRequest> mVerveServiceCallBack);

    /**
     * Appends serviceUrl as the path; with encode=false, slashes inside it stay as path separators
     * instead of being percent-encoded.
     */
    @POST("/{path}")
    void VerifyTrialDepositServiceData(@Body
    final VerifyTrialDepositRequest request,
                                       @Path(value = "path", encode = false)
                                       final String serviceUrl,
                                       final Callback<VerifyTrialDepositRequest> mVerveServiceCallBack);


}

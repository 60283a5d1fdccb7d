/*
 * Declares the Retrofit endpoint that POSTs a prebuilt JSON request body to the quick view path,
 * with the environment as the env query parameter, and parses the reply into QuickViewDetails.
 */
package com.mellenix.mobile.core.quickview.service;

import com.mellenix.mobile.core.quickview.QuickViewDetails;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface QuickViewService {
    @Headers("Content-Type: application/json")
    @POST("/cardsvcs/acs/quickview/v4/view")
    Call<QuickViewDetails> getQuickViewDetails(@Query("env") String environmentType, @Body RequestBody applicationRequestDetails);
}

package com.talrolio.mobile.bank.onboarding.services;

import com.talrolio.mobile.bank.services.passcode.ResetPasscodeRequest;
import com.talrolio.mobile.bank.services.passcode.ResetPasscodeResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * The interface method which makes a call to the server
 * with proper annotations for the service call and can
 * have multiple methods
 *
 *
 */
interface ResetPasscodeServicecallRetro$ResetPasscodeServiceInterface
{

    /**
     * The body comes before the path here; Retrofit binds parameters by annotation, not by
     * position. encode = false keeps slashes in the path.
     */
    @POST("/{path}")
    public void ResetPasscodeServiceData(@Body ResetPasscodeRequest request,
										 @Path(value = "path", encode = false) final String path,
										 Callback<ResetPasscodeResponse> resp);

    @POST("/")
    public void ResetPasscodeServiceData(@Body ResetPasscodeRequest request,
										 Callback<ResetPasscodeResponse> resp);

    /**
     * Posts to the root with action as a query parameter, as in "/?action=<action>".
     */
    @POST("/")
    public void ResetPasscodeServiceData(@Query("action") final String action,
										 @Body ResetPasscodeRequest request,
										 Callback<ResetPasscodeResponse> resp);
}

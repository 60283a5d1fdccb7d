/*
 * Declares a Retrofit endpoint that sends a JSON POST with no body parameter and reports the
 * untyped result through a callback.
 */
package com.talrolio.mobile.card.facade.service;

import retrofit.Callback;
import retrofit.http.Headers;
import retrofit.http.POST;

public interface OOBServiceInterface {
    @Headers("Content-Type: application/json")
    @POST ("/cardsvcs/acs/log/v1/updatesastatus")
    public void submitOOBRequestCall(Callback<Object> callback);
}

package com.talrolio.mobile.bank.history.services.uni;

import retrofit.Callback;
import retrofit.http.POST;
import retrofit.http.Path;

interface DeleteAlertService {

    /**
     * With encode = false, slashes in the relative path are kept instead of being escaped.
     */
    @POST("/{path}")
    public void DeleteAlertData(@Path(value = "path", encode = false) String url,
            Callback<String> response);

    /**
     * Used when the call holds a full URL, so the request goes to the adapter root.
     */
    @POST("/")
    public void DeleteAlertData(Callback<String> response);

}

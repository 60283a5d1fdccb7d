package com.talrolio.mobile.bank.onboarding.services;

import com.talrolio.mobile.bank.services.quickview.BindandUnbindStatusResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;

interface QuickViewBindAndUnbindServiceCallRetro$QuickViewBindAndUnbindService {

    // the device id goes as a header; the HTTP client wants a body on a POST, so an empty one goes
    @POST("/{path}")
    void QuickViewBindAndUnbindData(@Path(value = "path", encode = false) String path, @Body java.util.Map<String, String> body, Callback<BindandUnbindStatusResponse> resp);

    @POST("/")
    void QuickViewBindAndUnbindData(@Body java.util.Map<String, String> body, Callback<BindandUnbindStatusResponse> resp);
}

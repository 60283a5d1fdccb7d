package com.talrolio.mobile.bank.onboarding.services;

import com.talrolio.mobile.bank.services.quickview.BindandUnbindStatusResponse;

import retrofit.Callback;
import retrofit.http.POST;
import retrofit.http.Path;

interface QuickViewBindAndUnbindServiceCallRetro$QuickViewBindAndUnbindService {

    @POST("/{path}")
    void QuickViewBindAndUnbindData(@Path(value = "path", encode = false) String path,  Callback<BindandUnbindStatusResponse> resp);

    @POST("/")
    void QuickViewBindAndUnbindData(Callback<BindandUnbindStatusResponse> resp);
}

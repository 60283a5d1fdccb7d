package com.talrolio.mobile.bank.onboarding.services;

import com.talrolio.mobile.bank.services.quickview.GetQuickViewStatusResponse;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

interface GetQuickViewStatusServiceCallRetro$GetQuickViewStatusService {

    /**
     * encode = false keeps slashes in SERVICEURL as path separators. The other overload calls the
     * root.
     */
    @GET("/{path}")
    void GetQuickViewStatusData(@Path(value = "path", encode = false) String path,
                                Callback<GetQuickViewStatusResponse> resp);

    @GET("/")
    void GetQuickViewStatusData(Callback<GetQuickViewStatusResponse> resp);
}

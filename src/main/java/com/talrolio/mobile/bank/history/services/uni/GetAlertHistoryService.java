package com.talrolio.mobile.bank.history.services.uni;

import com.talrolio.mobile.bank.history.helper.uni.AlertHistoryResponse;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

/**
 * Same full-URL and relative-path pair as the delete service. The body is parsed straight into
 * AlertHistoryResponse entries.
 */
interface GetAlertHistoryService {

    @GET("/{path}")
    public void GetAlertHistoryData(@Path(value = "path", encode = false) String url,
            Callback<List<AlertHistoryResponse>> response);

    @GET("/")
    public void GetAlertHistoryData(Callback<List<AlertHistoryResponse>> response);

}

package com.talrolio.mobile.bank.paperless.services.uni;

import com.talrolio.mobile.bank.paperless.helper.uni.UpdatePaperlessList;
import com.talrolio.mobile.bank.paperless.helper.uni.UpdatePaperlessResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * Retrofit service interface
 */
interface UpdatePaperlessServiceCallRetro$UpdatePaperlessService {

    /**
     * Used when the call holds a full url, which then serves as the base of the request.
     */
    @POST("/")
    void updatePaperlessData(@Body UpdatePaperlessList updatePaperlessList,
            Callback<UpdatePaperlessResponse> callback);

    /**
     * encode = false keeps slashes in the path unescaped, so the url may span several segments.
     */
    @POST("/{path}")
    void updatePaperlessData(@Body UpdatePaperlessList updatePaperlessList, @Path(value = "path",
            encode = false) String url, Callback<UpdatePaperlessResponse> callback);
}

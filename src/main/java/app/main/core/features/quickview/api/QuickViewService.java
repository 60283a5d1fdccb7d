/*
 * Declares the two Retrofit POST calls that return a QuickViewResponse. Callers supply the whole
 * relative path, the session header and a ready JSON body, and Retrofit generates the
 * implementation.
 */
package app.main.core.features.quickview.api;

import app.main.mobile.core.model.QuickViewResponse;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface QuickViewService {

    /**
     * On this legacy call, env is added as a query parameter after any query already in url, and
     * the session id travels in the x-request-session header.
     */
    @Headers("Content-Type: application/json")
    @POST
    retrofit2.Call<QuickViewResponse> getQuickViewDetails(@Url String url,
                                                          @Query("env") String env,
                                                          @Header("x-request-session") String sessionId,
                                                          @Body RequestBody jsonRequest);

    @Headers("Content-Type: application/json")
    @POST
    retrofit2.Call<QuickViewResponse> getQuickViewDetailsNew(@Url String url,
                                                             @Header("x-request-session") String sessionId,
                                                             @Body RequestBody jsonRequest);
}

/*
 * Declares the Retrofit endpoints for QuickView binding. Each method posts a raw JSON string body
 * and hands the parsed StatusResponse to the given Callback rather than returning it. Two paths
 * are each shared by a pair of methods, so a method's name alone does not tell which server
 * operation runs.
 */
package com.talrolio.mobile.card.profile.quickview.service;

import com.talrolio.mobile.card.profile.quickview.StatusResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.mime.TypedString;

/**
 * QuickView service for making service calls like enable and disable QuickViewe. 
 *
 */
public interface QuickViewService {
    @Headers("Content-Type: application/json")
    @POST("/cardsvcs/acs/personalprofile/v1/quickviewbinding/status")
    void checkQuickBindingStatus(@Body TypedString request, Callback<StatusResponse> cb); 

    @Headers("Content-Type: application/json")
    @POST("/cardsvcs/acs/personalprofile/v1/quickviewbinding")
    void enableQuickView(@Body TypedString request, Callback<StatusResponse> cb);

    /**
     * Still a POST. The _method=DELETE query string is all that separates this request from
     * enableQuickView, and updateWearQuickViewOn sends the identical request.
     */
    @Headers("Content-Type: application/json")
    @POST("/cardsvcs/acs/personalprofile/v1/quickviewbinding?_method=DELETE")
    void disableQuickView(@Body TypedString request, Callback<StatusResponse> cb);
    
    @Headers("Content-Type: application/json")
    @POST("/cardsvcs/acs/personalprofile/v1/quickviewbinding")
    void updateWearQVStatus(@Body TypedString request, Callback<StatusResponse> cb);
    
    @Headers("Content-Type: application/json")
    @POST("/cardsvcs/acs/personalprofile/v1/quickviewbinding?_method=DELETE")
    void updateWearQuickViewOn(@Body TypedString request, Callback<StatusResponse> cb);
    
}

/*
 * Declares the asynchronous Retrofit endpoints for the card quick view: each posts a JSON body
 * held as a TypedString and hands the parsed response to a Callback instead of returning it.
 */
package com.talrolio.mobile.card.fastcheck.service;

import com.talrolio.mobile.card.fastcheck.uni.helper.FastcheckDetail;
import com.talrolio.mobile.card.fastcheck.widget.uni.helper.FastCheckDetailWidget;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.mime.TypedString;

public interface MyServiceInterface
{
    @Headers("Content-Type: application/json")
    @POST("/cardsvcs/acs/quickview/v3/view")
    public void getBankOuickViewTB(@Body TypedString detailBean, Callback<FastcheckDetail> callback);
    
    
    /**
     * Same v3 path and body as getBankOuickViewTB; only the callback's type differs, so the
     * response is parsed into FastCheckDetailWidget.
     */
    @Headers("Content-Type: application/json")
    @POST("/cardsvcs/acs/quickview/v3/view")
    public void getBankOuickViewHS(@Body TypedString detailBean, Callback<FastCheckDetailWidget> callback);
    
    @Headers("Content-Type: application/json")
    @POST("/cardsvcs/acs/quickview/v4/view")
    public void quickViewFastcheck(@Body TypedString body, Callback<FastcheckDetail> callback);
    
    @POST("/cardsvcs/acs/quickview/v4/view")
    @Headers("Content-Type: application/json")
    public void getServiceforService(@Body TypedString details, Callback<FastcheckDetail> callback);
    
}

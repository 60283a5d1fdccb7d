/*
 * Standalone Retrofit callback that casts a success result to FastcheckDetail and passes it to
 * listener.onSuccess, or parses a RetrofitError into an ErrorBean and passes it to
 * listener.OnError.
 */
package com.talrolio.mobile.card.fastcheck.service;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.fastcheck.uni.helper.FastcheckDetail;
import com.talrolio.mobile.network.error.GenericErrorResponseParser;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class MyServicesClassCallback implements Callback
{
    /**
     * Both fields must be set before Retrofit calls back: success uses listener, and failure also
     * reads service.context.
     */
    CardEventListener listener;
    MyServicesClass service;
    @Override
    public void success(Object result, Response response)
    {
        onDetailReceived((FastcheckDetail) result, response);
        
    }
    
    public void onDetailReceived(FastcheckDetail receivedDetail, Response response)
    {
        listener.onSuccess(receivedDetail);
    }
    
    @Override
    public void failure(RetrofitError retrofitError)
    {
        
        GenericErrorResponseParser parser = new GenericErrorResponseParser(service.context, retrofitError, null);
        ErrorBean errorResponse = parser.parse();
        listener.OnError(errorResponse);
        
    }
    
    

};

/*
 * Retrofit callback for the widget form of the quick view: a success result is cast to
 * FastCheckDetailWidget, the type getBankOuickViewHS declares, and given to listener.onSuccess; a
 * failure becomes an ErrorBean for listener.OnError.
 */
package com.talrolio.mobile.card.fastcheck.service;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.fastcheck.widget.uni.helper.FastCheckDetailWidget;
import com.talrolio.mobile.network.error.GenericErrorResponseParser;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class WidgetDetailCallback implements Callback
{
    /**
     * Set both before use; failure needs service for its context when building the error parser.
     */
    CardEventListener    listener;
    MyServicesClass    service;
    @Override
    public void success(Object result, Response response)
    {
        onWidgetReceived((FastCheckDetailWidget) result, response);
        
    }
    
    public void onWidgetReceived(FastCheckDetailWidget receivedDetail,
            Response response)
    {
        listener.onSuccess(receivedDetail);
    }
    
    @Override
    public void failure(RetrofitError retrofitError)
    {
        
        GenericErrorResponseParser parser = new GenericErrorResponseParser(
                service.context, retrofitError, null);
        ErrorBean errorResponse = parser.parse();
        listener.OnError(errorResponse);
        
    }
    

}

/*
 * Requests the card's quick-view detail for a card token and a bank token. Each request method
 * puts the two tokens and the card-image flag into a JSON object, builds a fresh
 * CardAdapterProvider with its own CardRequestInterceptor, and posts the body to the v4 quick-view
 * endpoint through ServiceGenerator. A successful reply reaches the listener as a FastcheckDetail
 * through onSuccess; a failure is turned into an ErrorBean by GenericErrorResponseParser and
 * passed to OnError.
 */
package com.talrolio.mobile.card.fastcheck.service;

import android.content.Context;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.fastcheck.uni.helper.FastcheckDetail;
import com.talrolio.mobile.card.network.CardAdapterProvider;
import com.talrolio.mobile.card.network.CardRequestInterceptor;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.network.AdapterProvider;
import com.talrolio.mobile.network.ServiceGenerator;
import com.talrolio.mobile.network.error.GenericErrorResponseParser;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class MyServicesClass
{
    
    /**
     * Kept for building the adapter and interceptor and for parsing errors; the anonymous
     * callbacks read it when the reply arrives.
     */
    Context context = null;
    /**
     * Static, so every instance shares it, and each new MyServicesClass overwrites it with the
     * result for its own context.
     */
    public static boolean isTablet;
    
    public MyServicesClass(Context context)
    {
        this.context = context;
        isTablet=Utils.isTablet(context);
    }
    
    /**
     * The first token goes to cardDeviceToken and the second to bankDeviceToken; requestQuickView
     * takes them in the opposite order, so check the argument order when switching between the
     * two.
     */
    public void requestFastcheckDetails(String dt, String bdt, boolean getCardImage, final CardEventListener listener)
    {
        JSONObject body = new JSONObject();
        // If a put fails, the trace is printed and the body is still sent with the keys added
        // before it.
        try
        {
            body.put("cardDeviceToken", dt);
            body.put("bankDeviceToken", bdt);
            body.put("getCardImage",getCardImage);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        TypedString detailBean = new TypedString(body.toString());
        // Each call builds its own provider and adapter; nothing is reused between requests.
        AdapterProvider adapterProvider = new CardAdapterProvider(context, null,
                new CardRequestInterceptor(null, context));
        adapterProvider.buildAdapter();
        ServiceGenerator.createService(MyServiceInterface.class, adapterProvider).getServiceforService(detailBean,
                new Callback() {
                    
                    @Override
                    public void success(Object result, Response response)
                    {
                        // Retrofit parses the reply into the type named by the interface's
                        // Callback<FastcheckDetail>, so the cast on the raw result holds.
                        onDetailReceived((FastcheckDetail) result, response);
                    }
                    
                    public void onDetailReceived(FastcheckDetail receivedDetail, Response response)
                    {
                        listener.onSuccess(receivedDetail);
                    }
                    
                    @Override
                    public void failure(RetrofitError retrofitError)
                    {
                        
                        GenericErrorResponseParser parser = new GenericErrorResponseParser(context, retrofitError, null);
                        ErrorBean errorResponse = parser.parse();
                        // The listener is called without a null check here, so callers pass a
                        // non-null one.
                        listener.OnError(errorResponse);
                        
                    }
                });
    }
    
    public void requestQuickView(String bds, String ds, boolean getCardImage, final CardEventListener listener)
    {
        
        JSONObject body = new JSONObject();
        try
        {
            body.put("getCardImage",getCardImage);
            body.put("cardDeviceToken", ds);
            body.put("bankDeviceToken", bds);
            
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        TypedString detailBean = new TypedString(body.toString());
        AdapterProvider adapterProvider = new CardAdapterProvider(context, null,
                new CardRequestInterceptor(null, context));
        adapterProvider.buildAdapter();
        ServiceGenerator.createService(MyServiceInterface.class, adapterProvider).quickViewFastcheck(detailBean,
                new Callback() {
                    @Override
                    public void success(Object result, Response response)
                    {
                        onDetailReceived((FastcheckDetail) result, response);
                    }
                    
                    public void onDetailReceived(FastcheckDetail receivedDetail, Response response)
                    {
                        // A null listener is allowed here: the reply or the error is then dropped.
                        if (listener != null)
                        {
                            listener.onSuccess(receivedDetail);
                        }
                    }
                    
                    @Override
                    public void failure(RetrofitError retrofitError)
                    {
                        GenericErrorResponseParser parser = new GenericErrorResponseParser(context, retrofitError, null);
                        ErrorBean errorResponse = parser.parse();
                        if (listener != null)
                        {
                            listener.OnError(errorResponse);
                        }
                        
                    }
                });
        
    }
    
}

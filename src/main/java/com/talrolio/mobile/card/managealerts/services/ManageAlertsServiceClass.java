/*
 * Loads and saves alert enrollment preferences through Retrofit while showing a progress spinner.
 * Each public method shows the spinner, builds a fresh CardAdapterProvider with its own
 * CardRequestInterceptor, asks ServiceGenerator for a ManageAlertsServiceInterface, and starts one
 * asynchronous request. Each request gets a static nested callback that holds this instance and
 * the caller's CardEventListener. On success the callback casts the response body to the expected
 * bean and passes it to listener.onSuccess. On failure it turns the RetrofitError into an
 * ErrorBean with GenericErrorResponseParser and passes that to listener.OnError. The only state
 * shared with the callbacks is the Context.
 */
package com.talrolio.mobile.card.managealerts.services;

import android.content.Context;

import org.json.JSONException;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.managealerts.beans.ManageAlertsRequestBean;
import com.talrolio.mobile.card.network.CardAdapterProvider;
import com.talrolio.mobile.card.network.CardRequestInterceptor;
import com.talrolio.mobile.network.AdapterProvider;
import com.talrolio.mobile.network.ServiceGenerator;
import com.talrolio.mobile.card.managealerts.beans.ManageAlertsData;
import com.talrolio.mobile.network.error.GenericErrorResponseParser;
import com.talrolio.mobile.network.error.bean.ErrorBean;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import com.talrolio.mobile.card.managealerts.beans.ServerAlertsData;

/**
 * The service Class for all the service calls and ServiceGenerator method calls
 */
public class ManageAlertsServiceClass {

    /**
     * The Context Instance
     */
    Context context;
    /**
     * Constructor of ManageAlertsServiceClass
     */
    public ManageAlertsServiceClass(Context context){
        // Kept so that showSpinner gets it and so that each callback can hand it to
        // GenericErrorResponseParser when a request fails.
        this.context= context;
    }

    /**
     * This method will make a service call to the
     * API and update the data to the listener
     *
     */
    public void loadAlertsData(String vid , final CardEventListener listener) throws JSONException {


        // The spinner is shown before the request is sent, so it covers the whole wait for the
        // asynchronous reply.
        Utils.showSpinner(context);
        // Each call builds its own provider and interceptor, and no field keeps them, so separate
        // calls share no adapter objects.
        final AdapterProvider provider = new CardAdapterProvider(context,null,new CardRequestInterceptor(null,context));
        provider.buildAdapter();

        // The returned object implements the interface, and its annotated methods become HTTP
        // calls against the adapter built just above.
        final ManageAlertsServiceInterface service = ServiceGenerator.createService(ManageAlertsServiceInterface.class, provider);
        // The call is asynchronous. This method returns at once, and the result reaches the
        // listener through AlertsDataCallback.
        service.getAlertsData(vid,new AlertsDataCallback(this, listener));

    }

    /**
     * This method will fetch the alerts data from the json file
     *
     */
    public void loadAlertsJsonData(final CardEventListener listener) {

        // Same setup as loadAlertsData, but the request takes no vid and its body is read as
        // ServerAlertsData rather than ManageAlertsData.
        Utils.showSpinner(context);
        final AdapterProvider provider = new CardAdapterProvider(context,null,new CardRequestInterceptor(null,context));
        provider.buildAdapter();

        final ManageAlertsServiceInterface service = ServiceGenerator.createService(ManageAlertsServiceInterface.class, provider);
        service.getAlertsJSONData(new AlertsJsonDataCallback(this, listener));

    }

    /**
     * This method will post the data into the server via the API end point
     *
     */
    public void postAlertsData2(final CardEventListener listener,ManageAlertsRequestBean requestBean) throws JSONException {

        // requestBean becomes the JSON body of a POST to the same path that loadAlertsData reads
        // with GET.
        Utils.showSpinner(context);
        final AdapterProvider provider = new CardAdapterProvider(context,null,new CardRequestInterceptor(null,context));
        provider.buildAdapter();

        final ManageAlertsServiceInterface service = ServiceGenerator.createService(ManageAlertsServiceInterface.class, provider);
        // The result arrives through PostAlertsDataCallback, which hides the spinner on both
        // success and failure.
        service.postAlertsData(requestBean,new PostAlertsDataCallback(this, listener));

    }

    /**
     * Static, so it holds no hidden reference to the outer object; it reaches the Context only
     * through the serviceClass field. Neither of its paths calls Utils.hideSpinner.
     */
    static class AlertsDataCallback implements Callback {
         final ManageAlertsServiceClass serviceClass;
         final CardEventListener listener;

         AlertsDataCallback(ManageAlertsServiceClass serviceClass, CardEventListener listener)
         {
             this.serviceClass = serviceClass;
             this.listener = listener;
         }

         @Override
         public void success(Object o, Response response) {
             // Retrofit calls this raw Callback with an Object. The cast holds because
             // getAlertsData declares Callback<ManageAlertsData>, so the converter builds that
             // type.
             handleSuccess((ManageAlertsData)o, response);
         }

         public void handleSuccess(ManageAlertsData alertsData, Response response)
         {
             this.listener.onSuccess(alertsData);
         }

         @Override
         public void failure(RetrofitError error)
         {
             // A RetrofitError covers network, HTTP status and conversion failures alike, and the
             // parser maps each of them to one ErrorBean for the listener.
             GenericErrorResponseParser parser = new GenericErrorResponseParser(this.serviceClass.context, error, null);
             ErrorBean bean = parser.parse();
             this.listener.OnError(bean);
         }
       }

    /**
     * Matches AlertsDataCallback except for the result type, which must be ServerAlertsData to
     * agree with getAlertsJSONData's declared Callback type.
     */
    static class AlertsJsonDataCallback implements Callback {
         final ManageAlertsServiceClass serviceClass;
         final CardEventListener listener;

         AlertsJsonDataCallback(ManageAlertsServiceClass serviceClass, CardEventListener listener)
         {
             this.serviceClass = serviceClass;
             this.listener = listener;
         }

         @Override
         public void success(Object o, Response response) {
             // If the body were ever converted to another type, this cast would throw a
             // ClassCastException before the listener is reached.
             handleSuccess((ServerAlertsData)o, response);
         }

         public void handleSuccess(ServerAlertsData alertsData, Response response)
         {
             this.listener.onSuccess(alertsData);
         }

         @Override
         public void failure(RetrofitError error)
         {
             GenericErrorResponseParser parser = new GenericErrorResponseParser(this.serviceClass.context, error, null);
             ErrorBean bean = parser.parse();
             this.listener.OnError(bean);
         }
       }

    /**
     * Used only for the POST. Its result is cast to ManageAlertsData, matching postAlertsData's
     * declared callback type.
     */
    static class PostAlertsDataCallback implements Callback {
         final ManageAlertsServiceClass serviceClass;
         final CardEventListener listener;

         PostAlertsDataCallback(ManageAlertsServiceClass serviceClass, CardEventListener listener)
         {
             this.serviceClass = serviceClass;
             this.listener = listener;
         }

         @Override
         public void success(Object o, Response response) {
             handleSuccess((ManageAlertsData)o, response);
         }

         public void handleSuccess(ManageAlertsData alertsData, Response response)
         {
             // The spinner is hidden before onSuccess runs, so it is already gone when the
             // listener acts on the result.
             Utils.hideSpinner();
             this.listener.onSuccess(alertsData);
         }

         @Override
         public void failure(RetrofitError error)
         {
             // The spinner is hidden before parsing, so it does not stay on screen while the error
             // is built and reported.
             Utils.hideSpinner();
             GenericErrorResponseParser parser = new GenericErrorResponseParser(this.serviceClass.context, error, null);
             ErrorBean bean = parser.parse();
             this.listener.OnError(bean);
         }
       }
}

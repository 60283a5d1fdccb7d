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
        this.context= context;
    }

    /**
     * This method will make a service call to the
     * API and update the data to the listener
     *
     */
    public void loadAlertsData(String vid , final CardEventListener listener) throws JSONException {


        // The spinner is shown before the request is built so it covers the whole call. Of the
        // three callbacks in this package, only the post callback hides it.
        Utils.showSpinner(context);
        // A fresh provider and interceptor are created on every call, so this class keeps no
        // adapter state between requests. The adapter is built before the provider is passed to
        // ServiceGenerator.
        final AdapterProvider provider = new CardAdapterProvider(context,null,new CardRequestInterceptor(null,context));
        provider.buildAdapter();

        final ManageAlertsServiceInterface service = ServiceGenerator.createService(ManageAlertsServiceInterface.class, provider);
        // The call is asynchronous. This method returns at once, and the result reaches the
        // listener through ManageAlertsServiceClass$1.
        service.getAlertsData(vid,new ManageAlertsServiceClass$1(this, listener));

    }

    /**
     * This method will fetch the alerts data from the json file
     *
     */
    public void loadAlertsJsonData(final CardEventListener listener) {

        Utils.showSpinner(context);
        final AdapterProvider provider = new CardAdapterProvider(context,null,new CardRequestInterceptor(null,context));
        provider.buildAdapter();

        final ManageAlertsServiceInterface service = ServiceGenerator.createService(ManageAlertsServiceInterface.class, provider);
        // Reads a static JSON file instead of the enrollments endpoint, and its result type is
        // ServerAlertsData rather than ManageAlertsData.
        service.getAlertsJSONData(new ManageAlertsServiceClass$2(this, listener));

    }

    /**
     * This method will post the data into the server via the API end point
     *
     */
    public void postAlertsData2(final CardEventListener listener,ManageAlertsRequestBean requestBean) throws JSONException {

        Utils.showSpinner(context);
        final AdapterProvider provider = new CardAdapterProvider(context,null,new CardRequestInterceptor(null,context));
        provider.buildAdapter();

        final ManageAlertsServiceInterface service = ServiceGenerator.createService(ManageAlertsServiceInterface.class, provider);
        // The result arrives through ManageAlertsServiceClass$3, which hides the spinner on both
        // success and failure.
        service.postAlertsData(requestBean,new ManageAlertsServiceClass$3(this, listener));

    }
}

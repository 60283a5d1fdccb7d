/*
 * Sends three chip-and-pin requests over Retrofit (verify a PIN, list PIN customers, personalize a
 * PIN) and reports each outcome to a CardEventListener. Every call follows the same path: show a
 * spinner, build a fresh CardAdapterProvider with a CardRequestInterceptor around the stored
 * context, build its adapter, then hand an asynchronous callback to a service generated from
 * ChipAndPinServiceInterface. On failure the RetrofitError is turned into an ErrorBean and passed
 * to OnError. On success the parsed body goes to onSuccess. In both paths the spinner is hidden
 * only after the listener has been told. The constructor's context is the only state the calls
 * share.
 */
package com.talrolio.mobile.card.chipandpin.services;

import android.content.Context;

import com.talrolio.mobile.card.chipandpin.beans.ChipAndPinCustomerBean;
import com.talrolio.mobile.card.chipandpin.beans.ChipAndPinCustomersBean;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.network.CardAdapterProvider;
import com.talrolio.mobile.card.network.CardRequestInterceptor;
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

/**
 * Calls the Chip and Pin services through the Retrofit library.
 */
public class ChipAndPinServiceClass {
    /**
     * Instance for the context of the application
     */
    Context context = null;

    /**
     * The same context drives the spinner, the adapter provider, the interceptor and the error
     * parser for every later call.
     */
    public ChipAndPinServiceClass(final Context context) {
        this.context = context;
    }

    /**
     * Service for verify the Pin
     */
    public void verifyPin2(final CardEventListener listener, final String pin2)
            throws JSONException {
        // The spinner is shown first and is hidden only inside the callbacks, so it stays up until
        // the server answers.
        Utils.showSpinner(context);
        final JSONObject verifyPin2JSONClass = new JSONObject();
        // Builds the body {"enterPin": pin2}; for example "1234" gives {"enterPin":"1234"}.
        verifyPin2JSONClass.put("enterPin", pin2);
        // TypedString sends the JSON text as the raw request body; the JSON content type comes
        // from the interface's header.
        final TypedString body = new TypedString(
                verifyPin2JSONClass.toString());
        final AdapterProvider cardAdapterProvider = new CardAdapterProvider(
                context, null, new CardRequestInterceptor(null, context));
        // The adapter must be built before ServiceGenerator uses this provider below.
        cardAdapterProvider.buildAdapter();
        final Callback<Object> verifyPin2Listener = new Callback<Object>() {

            @Override
            public void failure(final RetrofitError error) {
                // Converts the Retrofit failure (network or HTTP error) into the app's ErrorBean.
                final GenericErrorResponseParser errorResponce = new GenericErrorResponseParser(
                        context, error, null);
                final ErrorBean errorBean = errorResponce.parse();

                listener.OnError(errorBean);
                Utils.hideSpinner();
            }

            @Override
            public void success(final Object result, final Response response) {
                // The result is passed on untyped, because the callback is declared over Object.
                listener.onSuccess(result);
                Utils.hideSpinner();
            }
        };
        //Here used the service interface and getting a generated service interface and then get the response
        ServiceGenerator.createService(ChipAndPinServiceInterface.class,
                cardAdapterProvider).verifyPin(body, verifyPin2Listener);
    }

    /**
     * Service for getting the Pin Customers
     */
    public void getPinCustomers2(final CardEventListener listener)
    {
        Utils.showSpinner(context);
        final AdapterProvider cardAdapterProvider = new CardAdapterProvider(
                context, null, new CardRequestInterceptor(null, context));
        cardAdapterProvider.buildAdapter();
        // The callback is typed to ChipAndPinCustomersBean, so Gson maps the JSON response
        // straight into the bean.
        final Callback<ChipAndPinCustomersBean> getPinCustomersListener;
        getPinCustomersListener = new Callback<ChipAndPinCustomersBean>() {

            @Override
            public void failure(final RetrofitError error) {
                final GenericErrorResponseParser errorResponce = new GenericErrorResponseParser(
                        context, error, null);
                final ErrorBean errorBean = errorResponce.parse();
                listener.OnError(errorBean);
                Utils.hideSpinner();
            }

            // A helper of this anonymous class and not part of Callback; Retrofit reaches it only
            // through success below.
            public void handleCustomers(final ChipAndPinCustomersBean customersBean,
                    final Response response) {

                // customersBean.customers may be null when the response has no "customers" key. That check
                // is left to the listener.
                listener.onSuccess(customersBean);
                Utils.hideSpinner();
            };

            @Override
            public void success(final ChipAndPinCustomersBean customersBean,
                    final Response response) {
                handleCustomers(customersBean, response);
            }
        };


        //Here used the service interface and getting a generated service interface and then get the response
        ServiceGenerator.createService(ChipAndPinServiceInterface.class,
                cardAdapterProvider).getPinCustomers(getPinCustomersListener);
    }

    /**
     * Service for  Personalizing the Pin
     */
    public void personalizePin2(final CardEventListener listener,
            final String newPin, final String confirmPin,
            final ChipAndPinCustomerBean selectedCustomer) throws JSONException
    {
        Utils.showSpinner(context);
        final JSONObject personalizePinJSONClass = new JSONObject();
        // With both PINs set, the body looks like {"enterPin":"1234","confirmPin":"1234",...}; the
        // PINs are not compared here.
        personalizePinJSONClass.put("enterPin", newPin);
        personalizePinJSONClass.put("confirmPin", confirmPin);
        // The customer's type code and buyer id come from the chosen customer, so selectedCustomer
        // must not be null or a NullPointerException is thrown before any request is sent.
        personalizePinJSONClass.put("customerTypeCode",
                selectedCustomer.getCustomerTypeCode());
        personalizePinJSONClass.put("authBuyerId",
                selectedCustomer.getAuthBuyerId());
        final TypedString body = new TypedString(
                personalizePinJSONClass.toString());

        final AdapterProvider cardAdapterProvider = new CardAdapterProvider(
                context, null, new CardRequestInterceptor(null, context));
        // Each call builds its own provider and adapter; nothing is reused from earlier calls.
        cardAdapterProvider.buildAdapter();
        final Callback<Object> personalizePin2Listener = new Callback<Object>() {

            @Override
            public void failure(final RetrofitError error) {
                final GenericErrorResponseParser errorResponce = new GenericErrorResponseParser(
                        context, error, null);
                final ErrorBean errorBean = errorResponce.parse();
                listener.OnError(errorBean);
                Utils.hideSpinner();

            }

            @Override
            public void success(final Object result, final Response response) {
                listener.onSuccess(result);
                // The spinner is hidden after onSuccess returns, so anything the listener shows
                // appears while the spinner is still up.
                Utils.hideSpinner();
            }
        };
        //Here used the service interface and getting a generated service interface and then get the response
        ServiceGenerator.createService(ChipAndPinServiceInterface.class,
                cardAdapterProvider).personalizePin(body,
                personalizePin2Listener);

    }
}

/*
 * Sends the fraud verification requests through Retrofit callbacks. Each public method builds a
 * fresh adapter whose interceptor receives an X-IPAddress header holding the device's local IP,
 * creates the FraudServiceInterface proxy from that adapter, and starts one call. The static
 * nested callbacks receive either the parsed reply or a RetrofitError. An error is parsed into an
 * ErrorBean using the context captured at construction. Results reach the CardEventListener
 * through onSuccess, and errors through OnError.
 */
package com.talrolio.mobile.card.fraudverification_new.services;

import android.content.Context;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.network.CardAdapterProvider;
import com.talrolio.mobile.card.network.CardRequestInterceptor;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.network.AdapterProvider;
import com.talrolio.mobile.network.ServiceGenerator;

import java.util.HashMap;
import com.talrolio.mobile.card.fraudverification_new.beans.FraudErrorBean;
import com.talrolio.mobile.card.fraudverification_new.beans.FraudTransactions;
import com.talrolio.mobile.network.error.GenericErrorResponseParser;
import com.talrolio.mobile.network.error.bean.ErrorBean;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import com.talrolio.mobile.card.fraudverification_new.beans.Transaction;

/**
 * Generic class to manage service requests calls
 */

public class FraudServiceClass implements FraudInteractor {

    /**
     * Captured from the activity that is active when this object is built, and kept for the life
     * of the object. The error callbacks read it through their fraudService reference.
     */
    Context context = null;
    public FraudServiceClass()
    {
        context = DiscoverActivityManager.getActiveActivity();
    }

    /**
     * Fetches the pending fraud transactions. A null listener is allowed, in which case both the
     * result and any error are dropped.
     */
    public void getFraudTransactions2(CardEventListener listener) {

        // The address becomes the X-IPAddress value in the header map handed to
        // CardRequestInterceptor.
        String ipaddress = Utils.getLocalIpAddress(true);

        final HashMap<String, String> customHeaders = new HashMap<String, String>();
        customHeaders.put("X-IPAddress", ipaddress);
        AdapterProvider provider = new CardAdapterProvider(context, null,
                new CardRequestInterceptor(customHeaders, context));
        provider.buildAdapter();

        FraudServiceInterface serviceInterface = ServiceGenerator.createService(FraudServiceInterface.class, provider);


        // The call runs asynchronously; FraudTransactionsCallback forwards either the body or a parsed
        // error to the listener.
        serviceInterface.getFraudTransactions(new FraudTransactionsCallback(this, listener));
    }

    @Override
    public void confirmFraudTransactions(CardEventListener listener) {

        String ipaddress = Utils.getLocalIpAddress(true);

        final HashMap<String, String> customHeaders = new HashMap<String, String>();
        customHeaders.put("X-IPAddress", ipaddress);
        AdapterProvider provider = new CardAdapterProvider(context, null,
                new CardRequestInterceptor(customHeaders, context));
        provider.buildAdapter();

        FraudServiceInterface serviceInterface = ServiceGenerator.createService(FraudServiceInterface.class, provider);


        // The response is read as FraudTransactions. ConfirmFraudCallback uses the listener without
        // a null check, so the listener must be non-null here.
        serviceInterface.postConfirmFraudTransactions(new ConfirmFraudCallback(this, listener));

    }

    @Override
    public void confirmNoFraudTransactions(CardEventListener listener) {

        String ipaddress = Utils.getLocalIpAddress(true);

        final HashMap<String, String> customHeaders = new HashMap<String, String>();
        customHeaders.put("X-IPAddress", ipaddress);
        AdapterProvider provider = new CardAdapterProvider(context, null,
                new CardRequestInterceptor(customHeaders, context));
        provider.buildAdapter();

        FraudServiceInterface serviceInterface = ServiceGenerator.createService(FraudServiceInterface.class, provider);


        serviceInterface.postConfirmNoFraudTransactions(new ConfirmNoFraudCallback(this, listener));

    }

    /**
     * Passes the fetch result to the listener unchanged. On failure, the RetrofitError is parsed
     * against FraudErrorBean into an ErrorBean before OnError is called. Both paths do nothing
     * when the listener is null, so no error parsing happens then.
     */
    static class FraudTransactionsCallback implements Callback<FraudTransactions> {

        FraudTransactionsCallback(FraudServiceClass fraudService, CardEventListener cardEventListener) {
            this.fraudService = fraudService;
            listener = cardEventListener;
        }

        /**
         * Kept only for its context, which the error parser needs.
         */
        final FraudServiceClass fraudService;
        final CardEventListener listener;

        @Override
        public void success(FraudTransactions transactions, retrofit.client.Response response) {
            handleSuccess(transactions, response);
        }

        public void handleSuccess(FraudTransactions object, Response response) {
            if(listener != null) {
                listener.onSuccess(object);
            }
        }

        @Override
        public void failure(RetrofitError error) {
            if(listener != null) {
                GenericErrorResponseParser erhandler = new GenericErrorResponseParser(fraudService.context, error, FraudErrorBean.class);
                ErrorBean errorBean = erhandler.parse();
                listener.OnError(errorBean);
            }
        }
    }

    /**
     * Same shape as FraudTransactionsCallback but without null checks, so both success and failure
     * call the listener directly.
     */
    static class ConfirmFraudCallback implements Callback<FraudTransactions> {

        ConfirmFraudCallback(FraudServiceClass fraudService, CardEventListener cardEventListener) {
            this.fraudService = fraudService;
            listener = cardEventListener;
        }

        final FraudServiceClass fraudService;
        final CardEventListener listener;

        @Override
        public void success(FraudTransactions transactions, retrofit.client.Response response) {
            handleSuccess(transactions, response);
        }

        public void handleSuccess(FraudTransactions object, Response response) {
                listener.onSuccess(object);
        }

        @Override
        public void failure(RetrofitError error) {
                GenericErrorResponseParser erhandler = new GenericErrorResponseParser(fraudService.context, error, FraudErrorBean.class);
                ErrorBean errorBean = erhandler.parse();
                listener.OnError(errorBean);
        }
    }

    /**
     * Receives the no-fraud reply typed as Transaction, matching postConfirmNoFraudTransactions. A
     * null listener is skipped on both paths.
     */
    static class ConfirmNoFraudCallback implements Callback<Transaction> {

        ConfirmNoFraudCallback(FraudServiceClass fraudService, CardEventListener cardEventListener) {
            this.fraudService = fraudService;
            listener = cardEventListener;
        }

        final FraudServiceClass fraudService;
        final CardEventListener listener;

        @Override
        public void success(Transaction object, retrofit.client.Response response) {
            handleSuccess(object, response);
        }

        public void handleSuccess(Transaction object, Response response) {
                if(listener != null) {
                    listener.onSuccess(object);
                }
        }

        @Override
        public void failure(RetrofitError error) {
              if(listener != null ) {
                  GenericErrorResponseParser erhandler = new GenericErrorResponseParser(fraudService.context, error, FraudErrorBean.class);
                  ErrorBean errorBean = erhandler.parse();
                  listener.OnError(errorBean);
              }
        }
    }
}

/*
 * Wraps the two direct deposit rewards calls: fetching the accounts a user can redeem to, and
 * posting a redemption. Each method shows the shared spinner, builds a new card adapter with a
 * card request interceptor, and creates the retrofit interface through ServiceGenerator. Its
 * callback passes the parsed bean to the CardEventListener on success, or passes an ErrorBean from
 * GenericErrorResponseParser on failure, and hides the spinner in both paths. The only state is
 * the Context given at construction, which is used for the spinner, the adapter and error parsing.
 */
package com.talrolio.mobile.card.rewards.directdeposit.services;

import android.content.Context;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.network.CardAdapterProvider;
import com.talrolio.mobile.card.network.CardRequestInterceptor;
import com.talrolio.mobile.card.rewards.directdeposit.beans.DirectDepositAccountData;
import com.talrolio.mobile.card.rewards.directdeposit.beans.DirectDepositRedeemResponseData;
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
 * Service class for the direct deposit rewards calls.
 */
public class DirectDepositServiceClass {
    /**
     * Kept for the object's lifetime and read by every call and every callback, since the
     * anonymous callbacks reach it through this instance.
     */
    Context context;

    public DirectDepositServiceClass(Context context) {
        this.context = context;
    }

    /**
     * call to get the list of accounts
     *
     * @param listener listen to events and get response data
     */
    public void fetchDirectDepositData(final CardEventListener listener) {

        Utils.showSpinner(context);
        // A new provider and adapter are made on each call, so nothing built here is shared
        // between fetch and redeem.
        final AdapterProvider adapterProvider = new CardAdapterProvider(context, null, new CardRequestInterceptor(null, context));
        adapterProvider.buildAdapter();
        ServiceGenerator
                .createService(DirectDepositServiceInterface.class, adapterProvider)
                .getDirectDepositData(
                        new Callback<DirectDepositAccountData>() {
                            @Override
                            public void success(final DirectDepositAccountData response,
                                    final Response response2) {

                                handleSuccess(response, response2);
                            }

                            public void handleSuccess(final DirectDepositAccountData response,
                                    final Response response2) {
                                // The listener runs before the spinner is hidden;
                                // redeemDirectDeposit uses the opposite order.
                                listener.onSuccess(response);
                                Utils.hideSpinner();
                            }

                            @Override
                            public void failure(final RetrofitError error) {

                                // Any RetrofitError is turned into an ErrorBean before it reaches
                                // the listener, so listeners get a parsed bean rather than the raw
                                // retrofit error.
                                final ErrorBean errorBean = new GenericErrorResponseParser(
                                        context, error, null).parse();
                                listener.OnError(errorBean);
                                Utils.hideSpinner();
                            }
                        });
    }

    /**
     * @param listener This is used to communicate between service and UI
     * @param amount   This is the amount the User is trying to redeem
     * @param acctNbr  Hashed bank account number
     * @param routingNumber Hashed routing number
     * @throws JSONException
     */
    public void redeemDirectDeposit(final CardEventListener listener, final String amount,
            final String acctNbr, final String routingNumber) throws JSONException {

        // The spinner is shown before the body is built, so a JSONException from the puts below
        // leaves the method before any callback exists to hide it.
        Utils.showSpinner(context);

        // The body keys are sent to the redeem endpoint as written. For an amount of "25.00", the
        // body becomes {"amount":"25.00","hashedAcctNbr":…,"hashedRoutingNumber":…}. A null
        // argument drops its key, because JSONObject.put removes a mapping when given null.
        final JSONObject savingsObject = new JSONObject();
        savingsObject.put("amount", amount);
        savingsObject.put("hashedAcctNbr", acctNbr);
        savingsObject.put("hashedRoutingNumber", routingNumber);

        // The JSON text is wrapped as a TypedString, so retrofit sends it as the raw request body
        // instead of serializing an object.
        final TypedString typedObject = new TypedString(savingsObject.toString());

        final AdapterProvider adapterProvider = new CardAdapterProvider(context, null, new CardRequestInterceptor(null, context));
        adapterProvider.buildAdapter();
        ServiceGenerator.createService(DirectDepositServiceInterface.class, adapterProvider)
                .directDepositRedeemCall(typedObject,
                        new Callback<DirectDepositRedeemResponseData>() {
                            @Override
                            public void success(
                                    final DirectDepositRedeemResponseData response,
                                    final Response response2) {

                                handleSuccess(response, response2);
                            }

                            public void handleSuccess(
                                    final DirectDepositRedeemResponseData response,
                                    final Response response2) {
                                // The spinner is hidden first and the listener is notified after;
                                // failure below keeps the same order.
                                Utils.hideSpinner();
                                listener.onSuccess(response);
                            }

                            @Override
                            public void failure(final RetrofitError error) {
                                Utils.hideSpinner();
                                final ErrorBean errorBean = new GenericErrorResponseParser(
                                        context, error, null).parse();
                                listener.OnError(errorBean);
                            }
                        });
    }
}

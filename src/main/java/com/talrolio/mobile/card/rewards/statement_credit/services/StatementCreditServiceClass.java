/*
 * Starts the two statement-credit network calls and hands their results to CardEventListener
 * callbacks. Each public method shows the spinner and wraps the listener in a matching callback.
 * It then builds a new CardAdapterProvider with a CardRequestInterceptor on the stored context,
 * generates a StatementCreditServiceInterface from it, and fires the asynchronous request. The
 * spinner is hidden only inside the callbacks, so each call's spinner lasts until Retrofit reports
 * success or failure. The context field is package-visible because both callbacks read it to parse
 * errors.
 */
package com.talrolio.mobile.card.rewards.statement_credit.services;

import android.content.Context;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.network.CardAdapterProvider;
import com.talrolio.mobile.card.network.CardRequestInterceptor;
import com.talrolio.mobile.card.rewards.statement_credit.beans.StatementCreditAccountData;
import com.talrolio.mobile.card.rewards.statement_credit.beans.StatementCreditRedeemResponseData;
import com.talrolio.mobile.network.AdapterProvider;
import com.talrolio.mobile.network.ServiceGenerator;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.mime.TypedString;

/**
 * The Statement Credit Service implementation class.
 *
 */
public class StatementCreditServiceClass {
    /**
     * Application context given to the constructor; used for the spinner, the adapter, the
     * interceptor and, through the callbacks, error parsing.
     */
    Context context;

    /**
     * Instantiates a new Statement Credit service class.
     *
     * @param applicationContext
     *            the application context
     */
    public StatementCreditServiceClass(final Context applicationContext) {
        super();
        this.context = applicationContext;
    }

    /**
     * Loads the Stmt Credit landing details
     *
     * @param listener
     */
    public void loadStatementCredit(CardEventListener listener) {
        // Shown before any setup, so the callback's hideSpinner is what ends it.
        Utils.showSpinner(context);
        final Callback<StatementCreditAccountData> cb = new StatementCreditLandingPageCallback(this, listener);
        // A fresh adapter and interceptor are built on every call rather than reused between
        // calls.
        final AdapterProvider adapterProvider = new CardAdapterProvider(context, null, new CardRequestInterceptor(null, context));
        // Called before ServiceGenerator uses the provider, so the generated service is built from
        // the adapter set up here.
        adapterProvider.buildAdapter();

        final StatementCreditServiceInterface service = ServiceGenerator
                .createService(StatementCreditServiceInterface.class, adapterProvider);
        service.getStatementCreditData(cb);

    }

    /**
     * Redeem the statement credits
     *
     * @param listener
     * @throws JSONException
     */
    public void redeemStatementCredit(CardEventListener listener, String amount) throws JSONException {
        Utils.showSpinner(context);
        // The body is a JSON object with one "amount" key holding the string as given, for example
        // "25.00" becomes {"amount":"25.00"}.
        JSONObject reqObject = new JSONObject();
        reqObject.put("amount", amount);
        // Wrapped as a TypedString so Retrofit sends the JSON text unchanged as the @Body.
        final TypedString body = new TypedString(reqObject.toString());
        final Callback<StatementCreditRedeemResponseData> cb = new StatementCreditRedeemCallback(this, listener);
        final AdapterProvider adapterProvider = new CardAdapterProvider(context, null, new CardRequestInterceptor(null, context));
        adapterProvider.buildAdapter();
        final StatementCreditServiceInterface service = ServiceGenerator.createService(StatementCreditServiceInterface.class,
                adapterProvider);
        service.stmtCreditRedeemCall(body, cb);

    }
}

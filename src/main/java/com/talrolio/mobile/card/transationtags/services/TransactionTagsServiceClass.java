/*
 * Wraps the statement-tag endpoints in callback-style methods that show a progress spinner, call
 * the server, and pass either the parsed result or an ErrorBean to the caller's CardEventListener.
 * Every method follows the same path. It shows the spinner, builds a CardAdapterProvider with a
 * CardRequestInterceptor over the stored Context, and turns it into a
 * TransactionTagsServiceInterface through ServiceGenerator. It then makes one asynchronous call.
 * The only shared state is the Context given to the constructor. On failure, every method parses
 * the RetrofitError with GenericErrorResponseParser, passes it to OnError, then hides the spinner.
 */
package com.talrolio.mobile.card.transationtags.services;

import android.content.Context;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.network.CardAdapterProvider;
import com.talrolio.mobile.card.network.CardRequestInterceptor;
import com.talrolio.mobile.card.transationtags.beans.TagTransactionsModel;
import com.talrolio.mobile.card.transationtags.beans.TransactionTagCreateUpdateModel;
import com.talrolio.mobile.card.transationtags.beans.TransactionTagsListModel;
import com.talrolio.mobile.network.AdapterProvider;
import com.talrolio.mobile.network.ServiceGenerator;
import com.talrolio.mobile.network.error.GenericErrorResponseParser;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class TransactionTagsServiceClass {
    /**
     * The spinner, the adapter, the interceptor and the error parser all read this in every call,
     * so it must be set through the constructor before any method runs.
     */
    Context context=null;
    public TransactionTagsServiceClass(Context context) {
        this.context=context;
    }

    /*
    * Getting List Of Transaction Tags
    * */
    public void fetchTransactionTagsList(final CardEventListener listener) {
        // The spinner appears before any network setup and stays visible until a callback calls
        // Utils.hideSpinner.
        Utils.showSpinner(context);
        // A new adapter and interceptor are built on every call rather than shared, and
        // buildAdapter runs before ServiceGenerator.createService receives the provider.
        AdapterProvider cardAdapterProvider = new CardAdapterProvider(context, null, new CardRequestInterceptor(null, context));
        cardAdapterProvider.buildAdapter();

        TransactionTagsServiceInterface transactionTagsServiceInterface = ServiceGenerator.createService(TransactionTagsServiceInterface.class, cardAdapterProvider);

        // Because a Callback is passed, the Retrofit 1 call returns at once and the result arrives
        // later in success or failure.
        transactionTagsServiceInterface.getTransactionTagsList(new Callback<TransactionTagsListModel>() {

            @Override
            public void success(TransactionTagsListModel transactionTagsListModel, Response response) {
                handleSuccess(transactionTagsListModel, response);
            }

            void handleSuccess(TransactionTagsListModel transactionTagsListModel, Response response) {
                // The listener gets the parsed tag list before the spinner is hidden.
                listener.onSuccess(transactionTagsListModel);
                Utils.hideSpinner();
            }

            @Override
            public void failure(RetrofitError error) {

                // The raw RetrofitError is turned into an ErrorBean with the stored context, so
                // HTTP and network failures both reach the listener through OnError.
                ErrorBean errorBean = new GenericErrorResponseParser(context, error, null).parse();
                listener.OnError(errorBean);
                Utils.hideSpinner();
            }
        });
    }



    /*
    * Creating New Tag In Transaction Tags
    * */
    public void createTransactionTag2(String tagName, final CardEventListener listener) {
        Utils.showSpinner(context);
        JSONObject reqObj = new JSONObject();
        try {
            // putOpt leaves the key out when tagName is null, so the body is then just {}. For
            // example, "Travel" gives {"tagName":"Travel"}.
            reqObj.putOpt("tagName", tagName);
        } catch (JSONException e) {
            // A JSONException is only printed, and the request is still sent with whatever reqObj
            // holds.
            e.printStackTrace();
        }
        // The JSON text is wrapped as a TypedString so Retrofit sends it unchanged as the body,
        // without passing it through the adapter's converter.
        TypedString typedString = new TypedString(reqObj.toString());
        AdapterProvider cardAdapterProvider = new CardAdapterProvider(context, null, new CardRequestInterceptor(null, context));
        cardAdapterProvider.buildAdapter();

        TransactionTagsServiceInterface transactionTagsServiceInterface = ServiceGenerator.createService(TransactionTagsServiceInterface.class, cardAdapterProvider);
        transactionTagsServiceInterface.createTransactionTag(typedString, new Callback<TransactionTagCreateUpdateModel>() {
            @Override
            public void success(TransactionTagCreateUpdateModel transactionTagsListModel, Response response) {
                handleSuccess(transactionTagsListModel, response);
            }

            void handleSuccess(TransactionTagCreateUpdateModel transactionTagsListModel, Response response) {
                // The created or updated tag model goes straight to the listener.
                listener.onSuccess(transactionTagsListModel);
            }

            @Override
            public void failure(RetrofitError error) {

                ErrorBean errorBean = new GenericErrorResponseParser(context, error, null).parse();
                listener.OnError(errorBean);
                Utils.hideSpinner();
            }
        });
    }
    /*
    * Updating existing Transaction Tag
    * */
    public void updateTransactionTag2(long tagsId, String tagName, final CardEventListener listener) {
        Utils.showSpinner(context);
        JSONObject reqObj = new JSONObject();
        try {
            reqObj.putOpt("tagName", tagName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is built the same way as in createTransactionTag2, holding only the new
        // tagName.
        TypedString typedString = new TypedString(reqObj.toString());
        AdapterProvider cardAdapterProvider = new CardAdapterProvider(context, null, new CardRequestInterceptor(null, context));
        cardAdapterProvider.buildAdapter();

        TransactionTagsServiceInterface transactionTagsServiceInterface = ServiceGenerator.createService(TransactionTagsServiceInterface.class, cardAdapterProvider);
        // The update goes out as a POST with "PUT" in the _method query parameter. For example,
        // tagsId 42 becomes POST /cardsvcs/acs/stmt/v1/tag/42?_method=PUT.
        transactionTagsServiceInterface.updateTransactionTag(tagsId, "PUT", typedString, new Callback<TransactionTagCreateUpdateModel>() {
            @Override
            public void success(TransactionTagCreateUpdateModel transactionTagsListModel, Response response) {
                handleSuccess(transactionTagsListModel, response);
            }

            void handleSuccess(TransactionTagCreateUpdateModel transactionTagsListModel, Response response) {
                listener.onSuccess(transactionTagsListModel);

            }

            @Override
            public void failure(RetrofitError error) {

                ErrorBean errorBean = new GenericErrorResponseParser(context, error, null).parse();
                listener.OnError(errorBean);
                Utils.hideSpinner();
            }
        });
    }


    /*
    * Deleting Transaction Tag
    * */
    public void deleteTransactionTag2(long tagsId, String tagName, final CardEventListener listener) {
        Utils.showSpinner(context);
        JSONObject reqObj = new JSONObject();
        try {
            // The tag name is still sent in the body, even though the tag is chosen by tagsId in
            // the path.
            reqObj.putOpt("tagName", tagName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TypedString typedString = new TypedString(reqObj.toString());
        AdapterProvider cardAdapterProvider = new CardAdapterProvider(context, null, new CardRequestInterceptor(null, context));
        cardAdapterProvider.buildAdapter();

        TransactionTagsServiceInterface transactionTagsServiceInterface = ServiceGenerator.createService(TransactionTagsServiceInterface.class, cardAdapterProvider);
        // This uses the same path as the update, with "DELETE" as _method. The callback is typed
        // to the raw Response because no model is parsed.
        transactionTagsServiceInterface.deleteTransactionTag(tagsId, "DELETE", typedString, new Callback<Response>() {
            @Override
            public void success(Response transactionTagsListModel, Response response) {
                handleSuccess(transactionTagsListModel, response);
            }

            void handleSuccess(Response transactionTagsListModel, Response response) {
                // The listener receives the raw Retrofit Response as its success payload rather
                // than a bean.
                listener.onSuccess(transactionTagsListModel);
            }

            @Override
            public void failure(RetrofitError error) {

                ErrorBean errorBean = new GenericErrorResponseParser(context, error, null).parse();
                listener.OnError(errorBean);
                Utils.hideSpinner();
            }
        });

    }

    /*
    * Tagging A Transaction With One Or More Tags
    * */
    public void tagTransactions(String stmtDate, String transId, Long[] tagIds, final CardEventListener listener) {
        Utils.showSpinner(context);
        AdapterProvider cardAdapterProvider = new CardAdapterProvider(context, null, new CardRequestInterceptor(null, context));
        cardAdapterProvider.buildAdapter();

        TransactionTagsServiceInterface transactionTagsServiceInterface = ServiceGenerator.createService(TransactionTagsServiceInterface.class, cardAdapterProvider);

        TagTransactionsModel tagTransactionsModel = new TagTransactionsModel();
        // Arrays.asList wraps the caller's array as a fixed-size list without copying it, so the
        // model shares storage with tagIds.
        tagTransactionsModel.tagIds = Arrays.asList(tagIds);


        // stmtDate and transId fill the two path segments. The model is passed as @Body, so the
        // adapter's converter serialises it, unlike the TypedString bodies of the other calls.
        transactionTagsServiceInterface.tagTransaction(stmtDate, transId, tagTransactionsModel, new Callback<Response>() {
            @Override
            public void success(Response transactionTagsListModel, Response response) {
                handleSuccess(transactionTagsListModel, response);
            }

            void handleSuccess(Response transactionTagsListModel, Response response) {
                // As with delete, the raw Response is handed to the listener, and then the spinner
                // is hidden.
                listener.onSuccess(transactionTagsListModel);
                Utils.hideSpinner();
            }

            @Override
            public void failure(RetrofitError error) {

                // Error handling is the same as in the other calls: parse the error, notify
                // OnError, then hide the spinner.
                ErrorBean errorBean = new GenericErrorResponseParser(context, error, null).parse();
                listener.OnError(errorBean);
                Utils.hideSpinner();
            }
        });
    }


}

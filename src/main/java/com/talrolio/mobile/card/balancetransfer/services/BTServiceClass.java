package com.talrolio.mobile.card.balancetransfer.services;

import android.content.Context;

import com.talrolio.mobile.card.balancetransfer.beans.BtAddedAccountBean;
import com.talrolio.mobile.card.balancetransfer.beans.BtConfirmTransfer;
import com.talrolio.mobile.card.balancetransfer.beans.BtCalculateSavingsData;
import com.talrolio.mobile.card.balancetransfer.beans.BtEnteredAccountBean;
import com.talrolio.mobile.card.balancetransfer.beans.BtMonthlyPaymentLimit;
import com.talrolio.mobile.card.balancetransfer.beans.BtOffers;
import com.talrolio.mobile.card.balancetransfer.beans.BtOffersItem;
import com.talrolio.mobile.card.balancetransfer.beans.BtSearchContacts;
import com.talrolio.mobile.card.balancetransfer.beans.BtSelectBankAccountBean;
import com.talrolio.mobile.card.balancetransfer.beans.BtTermsbean;
import com.talrolio.mobile.card.balancetransfer.beans.BtTransferHistory;
import com.talrolio.mobile.card.balancetransfer.beans.BtUsStates;
import com.talrolio.mobile.card.balancetransfer.beans.VerifyBT;
import com.talrolio.mobile.card.balancetransfer.listener.BTServiceInterface;
import com.talrolio.mobile.card.balancetransfer.utils.BtHelper;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.network.CardAdapterProvider;
import com.talrolio.mobile.card.network.CardRequestInterceptor;
import com.talrolio.mobile.common.net.cookie.SessionCookieManager;
import com.talrolio.mobile.network.AdapterProvider;
import com.talrolio.mobile.network.ServiceGenerator;
import com.talrolio.mobile.network.error.GenericErrorResponseParser;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

/**
 * Wraps the balance transfer service calls. Each method builds its own adapter and service, sends
 * one request and reports the result to a CardEventListener as onSuccess or OnError. The calls are
 * asynchronous Retrofit callbacks, so every method returns before its listener is called.
 */
public class BTServiceClass {

    /**
     * Set by the constructor and used for the adapter, the request interceptor, the spinner and
     * error parsing.
     */
    Context context = null;

    public BTServiceClass(Context context) {
        this.context = context;
    }

    /**
     * Unlike most methods here, this one shows no spinner, and it calls the listener without a
     * null check.
     */
    public void loadOffers(final CardEventListener listener) {

        // A new adapter is built for every call. Null headers go to the interceptor here; only
        // sendMonthlyPayment passes any.
        AdapterProvider mAdapterProvider = new CardAdapterProvider(context,
                null, new CardRequestInterceptor(null, context));
        mAdapterProvider.buildAdapter();
        final BTServiceInterface btsi = ServiceGenerator.createService(
                BTServiceInterface.class, mAdapterProvider);
        btsi.getOfferList(new Callback<BtOffers>() {
            @Override
            public void failure(RetrofitError error) {
                // The RetrofitError is turned into an ErrorBean before the listener sees it, so
                // callers get one error type for every call.
                ErrorBean errorBean = new GenericErrorResponseParser(context,
                        error, null).parse();
                listener.OnError(errorBean);
            }

            @Override
            public void success(BtOffers btOffers, Response response) {
                onOffers(btOffers, response);
            }

            // Called only from success, so the offers reach the listener unchanged.
            public void onOffers(BtOffers btOffers, Response response) {
                listener.onSuccess(btOffers);
            }

        });
    }

    public void loadTransferHistory(final CardEventListener listener) {
        // Shown before the request. Both callbacks hide it, and only after the listener has been
        // called.
        Utils.showSpinner(context);
        AdapterProvider mAdapterProvider = new CardAdapterProvider(context,
                null, new CardRequestInterceptor(null, context));
        mAdapterProvider.buildAdapter();
        final BTServiceInterface btsi = ServiceGenerator.createService(
                BTServiceInterface.class, mAdapterProvider);
        btsi.fetchBtTransferHistory(new Callback<BtTransferHistory>() {

            @Override
            public void failure(RetrofitError error) {
                ErrorBean errorBean = new GenericErrorResponseParser(context,
                        error, null).parse();
                listener.OnError(errorBean);
                Utils.hideSpinner();
            }

            @Override
            public void success(BtTransferHistory btTransferHistroy,
                                Response response) {
                onHistory(btTransferHistroy, response);
            }

            public void onHistory(BtTransferHistory btTransferHistroy,
                                  Response response) {
                listener.onSuccess(btTransferHistroy);
                Utils.hideSpinner();
            }
        });
    }

    /**
     * This method will calculate the savings for the added accounts.
     * @param listener the listener to be notified of success and failure.
     * @param btAddedAccountHashMap the added accounts to calculate the savings for.
     */
    public void calculateSavings(final CardEventListener listener,
                                 ArrayList<BtAddedAccountBean> btAddedAccountHashMap) {
        // Only the two callbacks below hide this spinner.
        Utils.showSpinner(context);
        JSONObject jsonObj = null;
        // Each added account becomes one creditorDetails entry, in list order. For example, two
        // accounts give {"creditorDetails":[{..},{..}]} and an empty list gives
        // {"creditorDetails":[]}.
        try {
            // convert the 'added account' offers to json
            jsonObj = new JSONObject();
            JSONArray creditorDetailsArray = new JSONArray();
            for (int iCntr = 0; iCntr < btAddedAccountHashMap.size(); iCntr++) {
                BtAddedAccountBean addedAcctBean = new BtAddedAccountBean();
                addedAcctBean = btAddedAccountHashMap.get(iCntr);
                JSONObject jObj = new JSONObject();

                jObj.put("transferAmount",  addedAcctBean.getAccountName());

                jObj.put("apr",addedAcctBean.getBankName());
                jObj.put("creditorName",addedAcctBean.getMaskedNumber());
                creditorDetailsArray.put(jObj);

            }
            jsonObj.put("creditorDetails", creditorDetailsArray);
        } catch (Exception e) {
        // Any failure here, including a null list, is only logged. The request still goes out with
        // whatever jsonObj held by then, e.g. {} for a null list.
        e.printStackTrace();
       }

         // jsonObj cannot be null here, because it is created before anything in the try can
         // throw.
         TypedString typedString = new TypedString(jsonObj.toString());
        // use our adapter provider to build the adapter and create the
        // service interface
        AdapterProvider mAdapterProvider = new CardAdapterProvider(context,
                null, new CardRequestInterceptor(null, context));
        mAdapterProvider.buildAdapter();
        final BTServiceInterface btsi = ServiceGenerator.createService(
                BTServiceInterface.class, mAdapterProvider);
        btsi.getCalculateSavings(typedString, new Callback<BtCalculateSavingsData>() {
            @Override
            public void success(BtCalculateSavingsData btOffers, Response response) {
                onSavings(btOffers,response);
            }
            public void onSavings(BtCalculateSavingsData btOffers, Response response){
                listener.onSuccess(btOffers);
                Utils.hideSpinner();
            }

            @Override
            public void failure(RetrofitError error) {
                ErrorBean errorBean = new GenericErrorResponseParser(context,
                        error, null).parse();
                listener.OnError(errorBean);
                Utils.hideSpinner();
            }

        });
        
    }

    /**
     * Looks up the contact details for a bank account number.
     * @param jsonRequest - bank account number
     * @param secondary - not used
     * @param listener - the listener to be notified of success and failure.
     * @param showProgressDialog - true/false
     */
    public void loadContactDetails(String jsonRequest, final String secondary, final CardEventListener listener, boolean showProgressDialog){
        // The body is {"bankAccountNumber": ...}. A null number makes put drop the key, so the
        // body becomes {}.
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("bankAccountNumber", jsonRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The dialog is shown only when the caller asks for it.
        if(showProgressDialog)
            Utils.showSpinner(context, "loading", "loading");
        TypedString typedString = new TypedString(jObj.toString());
        // use our adapter provider to build the adapter and create the service interface
        AdapterProvider mAdapterProvider = new CardAdapterProvider(context,
                null, new CardRequestInterceptor(null, context));
        mAdapterProvider.buildAdapter();
        final BTServiceInterface btsi = ServiceGenerator.createService(
                BTServiceInterface.class, mAdapterProvider);
        btsi.getContactDetails(typedString, new Callback<BtSearchContacts>() {
            @Override
            public void success(BtSearchContacts btSearchContacts, Response response) {
                onContacts(btSearchContacts, response);
            }
            // The listener is called without a null check, so a null listener throws inside this
            // callback.
            public void onContacts(BtSearchContacts btSearchContacts, Response response){
                listener.onSuccess(btSearchContacts);
            }

            @Override
            public void failure(RetrofitError error) {
                ErrorBean errorBean = new GenericErrorResponseParser(context,
                        error, null).parse();
                listener.OnError(errorBean);
            }

        });

    }

    /**
     * The method will send the monthly payment service call with a populated JSONObject
     * @param jObj jsonObject to be sent in body
     * @param listener the listener to be notified of success and failure.
     */
    public void sendMonthlyPayment(JSONObject jObj, final CardEventListener listener) {
        Utils.showSpinner(context);
        // This is the only call that sends the sectoken header. Its value is read from the session
        // each time the method runs, and it reaches only this request's interceptor.
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("sectoken", SessionCookieManager.getInstance().getSecToken());

        // jObj must not be null. Its toString() is sent as the body unchanged.
        TypedString typedString = new TypedString(jObj.toString());
        AdapterProvider mAdapterProvider = new CardAdapterProvider(context,
                null, new CardRequestInterceptor(headers, context));
        mAdapterProvider.buildAdapter();
        final BTServiceInterface btsi = ServiceGenerator.createService(
                BTServiceInterface.class, mAdapterProvider);
        btsi.sendMonthlyPaymentServiceCall(typedString, new Callback<BtMonthlyPaymentLimit>() {
            @Override
            public void success(BtMonthlyPaymentLimit monthlyPaymentLimit, Response response) {
                onMonthlyLimit(monthlyPaymentLimit, response);
            }

            public void onMonthlyLimit(BtMonthlyPaymentLimit monthlyPaymentLimit, Response response) {
                listener.onSuccess(monthlyPaymentLimit);
                Utils.hideSpinner();
            }

            @Override
            public void failure(RetrofitError error) {
                ErrorBean errorBean = new GenericErrorResponseParser(context,
                        error, null).parse();
                listener.OnError(errorBean);
                Utils.hideSpinner();
            }

        });
    }

    /**
     * The method will send a request to get bank accounts for a user
     * @param listener the listener to be notified of success and failure
     */
    public void loadBankAccounts(final CardEventListener listener) {
        // Shows no spinner, and calls the listener without a null check.
        AdapterProvider mAdapterProvider = new CardAdapterProvider(context,
                null, new CardRequestInterceptor(null, context));
        mAdapterProvider.buildAdapter();
        final BTServiceInterface btsi = ServiceGenerator.createService(
                BTServiceInterface.class, mAdapterProvider);
        btsi.getBankAccountsServiceCall(new Callback<BtSelectBankAccountBean>() {
            @Override
            public void success(BtSelectBankAccountBean btSelectBankAccountBean, Response response) {
                onBankAccounts(btSelectBankAccountBean, response);
            }

            @Override
            public void failure(RetrofitError error) {
                ErrorBean errorBean = new GenericErrorResponseParser(context,
                        error, null).parse();
                listener.OnError(errorBean);
            }

            public void onBankAccounts(BtSelectBankAccountBean btSelectBankAccountBean, Response response) {
                listener.onSuccess(btSelectBankAccountBean);
            }

        });
    }

    /**
     * The method will retrieve US states from end point.
     * @param listener the listener to be notified of success and failure
     */
    public void loadUsStates(final CardEventListener listener) {
        Utils.showSpinner(context);
        // use our adapter provider to build the adapter and create the service interface
        AdapterProvider mAdapterProvider = new CardAdapterProvider(context,
                null, new CardRequestInterceptor(null, context));
        mAdapterProvider.buildAdapter();
        final BTServiceInterface btsi = ServiceGenerator.createService(
                BTServiceInterface.class, mAdapterProvider);
        // The callback type is written fully qualified, but it is the same BtUsStates that is
        // imported above.
        btsi.getUSstates(new Callback<com.talrolio.mobile.card.balancetransfer.beans.BtUsStates>() {
            @Override
            public void success(BtUsStates btUsStates, Response response) {
                onUsStates(btUsStates, response);
            }

            public void onUsStates(BtUsStates btUsStates, Response response){
                // From this method on, a null listener is allowed and the spinner is still hidden.
                // The earlier methods have no such check.
                if(listener != null)
                    listener.onSuccess(btUsStates);
                Utils.hideSpinner();
            }

            @Override
            public void failure(RetrofitError error) {
                ErrorBean errorBean = new GenericErrorResponseParser(context,
                        error, null).parse();
                if(listener != null)
                    listener.OnError(errorBean);
                Utils.hideSpinner();
            }

        });
    }

    /**
     * This method sends the user's accepted terms of service back to the server
     * together with the offer which was agreed to.
     * @param agreedOffer - the offer which was agreed to
     * @param listener - the listener to be notified of success and failure
     */
    public void sendBtTerms(final BtOffersItem agreedOffer, final CardEventListener listener) {
        Utils.showSpinner(context);
        // use our adapter provider to build the adapter and create the service interface
        AdapterProvider mAdapterProvider = new CardAdapterProvider(context,
                null, new CardRequestInterceptor(null, context));
        mAdapterProvider.buildAdapter();
        final BTServiceInterface btsi = ServiceGenerator.createService(
                BTServiceInterface.class, mAdapterProvider);
        // The body is built from the agreed offer before the request is sent. Changing the offer
        // afterwards does not change what is sent.
        final String jsonRequest = BtHelper.offerToJson(agreedOffer);
        final TypedString typedString = new TypedString(jsonRequest);

        btsi.sendBtTermsServiceCall(typedString, new Callback<com.talrolio.mobile.card.balancetransfer.beans.BtTermsbean>() {
            @Override
            public void success(BtTermsbean btTermsReview, Response response) {
                onTerms(btTermsReview, response);
            }

            public void onTerms(BtTermsbean btTermsReview, Response response){
                if(listener != null)
                    listener.onSuccess(btTermsReview);
                Utils.hideSpinner();
            }
            @Override
            public void failure(RetrofitError error) {
                ErrorBean errorBean = new GenericErrorResponseParser(context,
                        error, null).parse();
                if(listener != null)
                    listener.OnError(errorBean);
                Utils.hideSpinner();
            }

        });
    }

    /**
     * The method will enroll the user to Esign
     * @param listener the listener to be notified of success and failure
     */
    public void enrollEsign(final CardEventListener listener) {
        Utils.showSpinner(context);
        // use our adapter provider to build the adapter and create the service interface
        AdapterProvider mAdapterProvider = new CardAdapterProvider(context,
                null, new CardRequestInterceptor(null, context));
        mAdapterProvider.buildAdapter();
        final BTServiceInterface btsi = ServiceGenerator.createService(
                BTServiceInterface.class, mAdapterProvider);
        // The response is read as a plain Object with no bean type, and it is passed on to the
        // listener as is.
        btsi.sendBtTermsEsignEnrollServiceCall(new Callback<Object>() {
            @Override
            public void success(Object btEsignBean, Response response) {
                if(listener != null)
                    listener.onSuccess(btEsignBean);
                Utils.hideSpinner();
            }

            @Override
            public void failure(RetrofitError error) {
                ErrorBean errorBean = new GenericErrorResponseParser(context,
                        error, null).parse();
                if(listener != null)
                    listener.OnError(errorBean);
                Utils.hideSpinner();
            }

        });
    }

    /**
     * The method will send a verify request
     * @param jObj JSONObject to be sent in the body
     * @param listener the listener to be notified of success and failure
     */
    public void sendVerify(JSONObject jObj, final CardEventListener listener) {
        Utils.showSpinner(context);
        // use our adapter provider to build the adapter and create the service interface
        AdapterProvider mAdapterProvider = new CardAdapterProvider(context,
                null, new CardRequestInterceptor(null, context));
        mAdapterProvider.buildAdapter();
        final BTServiceInterface btsi = ServiceGenerator.createService(
                BTServiceInterface.class, mAdapterProvider);

        // jObj must not be null. The body is built after the adapter, just before the request is
        // queued.
        TypedString typedString = new TypedString(jObj.toString());
        btsi.sendVerifyRequest(typedString, new Callback<VerifyBT>() {
            @Override
            public void success(VerifyBT verifyBT, Response response) {
                onVerify(verifyBT, response);
            }

            public void onVerify(VerifyBT verifyBT, Response response) {
                if (listener != null)
                    listener.onSuccess(verifyBT);
                Utils.hideSpinner();
            }


            @Override
            public void failure(RetrofitError error) {
                ErrorBean errorBean = new GenericErrorResponseParser(context,
                        error, null).parse();
                if (listener != null)
                    listener.OnError(errorBean);
                Utils.hideSpinner();
            }

        });
    }

    /**
     * The method will send a cancel verify call
     * @param listener the listener to be notified of success and failure
     */
    public void cancelVerify(final CardEventListener listener) {
        Utils.showSpinner(context);
        // use our adapter provider to build the adapter and create the service interface
        AdapterProvider mAdapterProvider = new CardAdapterProvider(context,
                null, new CardRequestInterceptor(null, context));
        mAdapterProvider.buildAdapter();
        final BTServiceInterface btsi = ServiceGenerator.createService(
                BTServiceInterface.class, mAdapterProvider);

        btsi.cancelVerifyRequest(new Callback<Object>() {
            @Override
            public void success(Object cancelVerify, Response response) {
                if (listener != null)
                    listener.onSuccess(cancelVerify);
                Utils.hideSpinner();
            }

            @Override
            public void failure(RetrofitError error) {
                ErrorBean errorBean = new GenericErrorResponseParser(context,
                        error, null).parse();
                if (listener != null)
                    listener.OnError(errorBean);
                Utils.hideSpinner();
            }

        });
    }

    /**
     * This method confirms the transfer by sending the agreed offer and the
     * user entered accounts to the server.
     *
     * @param agreedOffer        - the offer which was agreed to
     * @param bankAccountsBeans  - the User entered accounts
     * @param isCombinedBankOTPPage - check whether combined bank otp page or not
     * @param listener - the listener to be notified of success and failure
     */
    public void confirmTransfer(final BtOffersItem agreedOffer, final ArrayList<BtEnteredAccountBean> bankAccountsBeans,
                                  final boolean isCombinedBankOTPPage, final CardEventListener listener) {
        Utils.showSpinner(context);
        // use our adapter provider to build the adapter and create the service interface
        AdapterProvider mAdapterProvider = new CardAdapterProvider(context,
                null, new CardRequestInterceptor(null, context));
        mAdapterProvider.buildAdapter();
        final BTServiceInterface btsi = ServiceGenerator.createService(
                BTServiceInterface.class, mAdapterProvider);
        // isCombinedBankOTPPage is used only when building this body. The accounts and the offer
        // are read here, not when the response arrives.
        final String jsonRequest = BtHelper.offerAccountsToJson(context, agreedOffer,
                bankAccountsBeans, isCombinedBankOTPPage);
        final TypedString typedString = new TypedString(jsonRequest);

        btsi.confirmTransfer(typedString,
                new Callback<BtConfirmTransfer>() {
                    @Override
                    public void success(BtConfirmTransfer btConfirmTransfer, Response response) {
                        onConfirm(btConfirmTransfer, response);
                    }

                    // Hides the spinner after the listener has run, so the spinner is still
                    // showing while the listener handles the result.
                    public void onConfirm(BtConfirmTransfer btConfirmTransfer, Response response){
                        if(listener != null)
                            listener.onSuccess(btConfirmTransfer);
                        Utils.hideSpinner();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        ErrorBean errorBean = new GenericErrorResponseParser(context,
                                error, null).parse();
                        if(listener != null)
                            listener.OnError(errorBean);
                        Utils.hideSpinner();
                    }
                });
    }

}

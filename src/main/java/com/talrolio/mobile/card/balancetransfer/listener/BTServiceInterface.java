/*
 * Retrofit 1 interface declaring the balance-transfer HTTP calls. Retrofit generates the
 * implementation, and each void method runs asynchronously, handing the converted response or an
 * error to its Callback. Paths resolve against the endpoint of the RestAdapter that builds the
 * implementation. Callers pass request bodies as ready-made JSON text in a TypedString, so
 * serializing the request is their job, while responses are converted into the named bean types.
 */
package com.talrolio.mobile.card.balancetransfer.listener;

import com.talrolio.mobile.card.balancetransfer.beans.BtCalculateSavingsData;
import com.talrolio.mobile.card.balancetransfer.beans.BtConfirmTransfer;
import com.talrolio.mobile.card.balancetransfer.beans.BtMonthlyPaymentLimit;
import com.talrolio.mobile.card.balancetransfer.beans.BtOffers;
import com.talrolio.mobile.card.balancetransfer.beans.BtSearchContacts;
import com.talrolio.mobile.card.balancetransfer.beans.BtSelectBankAccountBean;
import com.talrolio.mobile.card.balancetransfer.beans.BtTermsbean;
import com.talrolio.mobile.card.balancetransfer.beans.BtTransferHistory;
import com.talrolio.mobile.card.balancetransfer.beans.BtUsStates;
import com.talrolio.mobile.card.balancetransfer.beans.VerifyBT;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.mime.TypedString;

public interface BTServiceInterface {

    /**
     * Offers use a v2 path, unlike most calls here.
     */
    @Headers("Content-Type: application/json")
    @GET("/cardsvcs/acs/portbt/v2/getoffers")
    void getOfferList(Callback<BtOffers> btOfferObj);

    @Headers("Content-Type: application/json")
    @GET("/cardsvcs/acs/portbt/v1/bankinginfo")
    void getBankAccountsServiceCall(Callback<BtSelectBankAccountBean> getBankAccObj);

    /**
     * The verify request sends the caller's JSON text as the body and returns a VerifyBT bean.
     */
    @Headers("Content-Type: application/json")
    @POST("/cardsvcs/acs/portbt/v1/verifybt")
    public void sendVerifyRequest(@Body TypedString body, Callback<VerifyBT> verifybtObj);

    /**
     * Posts with no body, and the response reaches the callback untyped as Object.
     */
    @Headers("Content-Type: application/json")
    @POST("/cardsvcs/acs/portbt/v1/cancelbt")
    public void cancelVerifyRequest(Callback<Object> verifybtObj);

    @Headers("Content-Type: application/json")
    @POST("/cardsvcs/acs/portbt/v1/searchcreditor")
    public void getContactDetails(@Body TypedString body, Callback<BtSearchContacts> btsearchobj);

    @Headers("Content-Type: application/json")
    @POST("/cardsvcs/acs/portbt/v1/paymentestimator")
    public void sendMonthlyPaymentServiceCall(@Body TypedString body, Callback<BtMonthlyPaymentLimit> btmonthlypaymentobj);

    @Headers("Content-Type: application/json")
    @POST("/cardsvcs/acs/portbt/v1/calculatesavings")
    public void getCalculateSavings(@Body TypedString body, Callback<BtCalculateSavingsData> btCalculatesavingsobj);

    @Headers("Content-Type: application/json")
    @POST("/cardsvcs/acs/portbt/v1/disclosure")
    public void sendBtTermsServiceCall(@Body TypedString body, Callback<BtTermsbean> btTerms);

    /**
     * Another bodiless POST whose result is delivered untyped as Object.
     */
    @Headers("Content-Type: application/json")
    @POST("/cardsvcs/acs/portbt/v1/esignenroll")
    public void sendBtTermsEsignEnrollServiceCall(Callback<Object> btTermsEsignEnroll);

    /**
     * Also on a v2 path; the caller supplies the JSON body.
     */
    @Headers("Content-Type: application/json")
    @POST("/cardsvcs/acs/portbt/v2/confirmtransfer")
    void confirmTransfer(@Body TypedString body, Callback<BtConfirmTransfer> confirmTransferObj);

    @Headers("Content-Type: application/json")
    @GET("/cardsvcs/acs/portbt/v1/transferhistory")
    void fetchBtTransferHistory(final Callback<BtTransferHistory> btTransferHistory);

    /**
     * Reads a static JSON file outside the card-services path, still on the same base endpoint.
     */
    @Headers("Content-Type: application/json")
    @GET("/json/BT/USstates.json")
    void getUSstates(final Callback<BtUsStates> btUsStates);
}

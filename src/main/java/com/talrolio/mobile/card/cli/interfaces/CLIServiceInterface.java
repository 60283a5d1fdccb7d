/*
 * Declares the Retrofit endpoints for the credit-limit increase flow under
 * /cardsvcs/acs/creditlimit/v1. Each method returns void and takes a Callback as its last
 * argument, which in Retrofit's older API makes the call asynchronous and delivers the result to
 * that callback. The callback's type argument picks the class the JSON response is converted into.
 * The four POST methods carry a JSON string body that the caller builds, while the four GET
 * methods send no body.
 */
package com.talrolio.mobile.card.cli.interfaces;

import com.talrolio.mobile.card.cli.beans.CLIEsignBean;
import com.talrolio.mobile.card.cli.beans.CLIInfoBean;
import com.talrolio.mobile.card.cli.beans.CreditEligibility;
import com.talrolio.mobile.card.cli.beans.CreditLimitIncrease;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.mime.TypedString;

public interface CLIServiceInterface {

    @Headers("Content-Type: application/json")
    @POST("/cardsvcs/acs/creditlimit/v1/increase")
    void increaseCLIRequest(@Body final TypedString postData, Callback<CreditLimitIncrease> response);

    @Headers("Content-Type: application/json")
    @POST("/cardsvcs/acs/creditlimit/v1/verify")
    void verifyCLIRequest(@Body final TypedString postData, Callback<CreditLimitIncrease> response);

    @Headers("Content-Type: application/json")
    @POST("/cardsvcs/acs/creditlimit/v1/verify/status")
    void verifyStatusCLIRequest(@Body final TypedString postData, Callback<CreditLimitIncrease> response);

    @Headers("Content-Type: application/json")
    @POST("/cardsvcs/acs/creditlimit/v1/confirm/increase")
    void confirmCLIRequest(@Body final TypedString postData, Callback<CreditLimitIncrease> response);

    /**
     * Withdrawal is a GET with no body, and it answers with the same info bean as
     * getCreditLimitInfo.
     */
    @GET("/cardsvcs/acs/creditlimit/v1/withdraw")
    @Headers("Content-Type: application/json")
    void withdrawCliRequest(Callback<CLIInfoBean> response);

    @GET("/cardsvcs/acs/creditlimit/v1/info")
    @Headers("Content-Type: application/json")
    void getCreditLimitInfo(Callback<CLIInfoBean> response);

    @GET("/cardsvcs/acs/creditlimit/v1/eligibility")
    @Headers("Content-Type: application/json")
    void getCreditEligibility(Callback<CreditEligibility> response);

    @GET("/cardsvcs/acs/creditlimit/v1/esigndisclosure")
    @Headers("Content-Type: application/json")
    void getEsignContent(Callback<CLIEsignBean> response);

}

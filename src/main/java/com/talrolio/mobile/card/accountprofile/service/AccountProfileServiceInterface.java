package com.talrolio.mobile.card.accountprofile.service;

import com.talrolio.mobile.card.accountprofile.beans.AccountHelpBean;
import com.talrolio.mobile.card.accountprofile.beans.AccountProfileData;
import com.talrolio.mobile.card.accountprofile.beans.AccountProfileUpdateData;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;

/**
 * This interface is used to define the details of the web service request like URL, URL parameters,
 *  and the HTTP method type for each interface method.
 *
 */
public interface AccountProfileServiceInterface {

    /**
     * Content-Type is sent even on this bodyless GET. The update POST sends the same header with
     * its JSON body.
     */
    @GET("/cardsvcs/acs/personalprofile/v1/accountprofile")
    @Headers("Content-Type: application/json")
    void getAccountProfileData(Callback<AccountProfileData> response);

    @Headers("Content-Type: application/json")
    @POST("/cardsvcs/acs/personalprofile/v1/updateprofile")
    void updateAccountProfileData(@Body AccountProfileUpdateData  AccountProfileUpdateBean, Callback<AccountProfileData> Callback);

    /**
     * Unlike the two profile calls, help reads a static JSON file outside the personalprofile path
     * and sends no Content-Type header.
     */
    @GET("/json/incomeCapture/incomeCapturehelpIcon.json")
    void getAccountProfileHelpData(Callback<AccountHelpBean> helpcallback);

}

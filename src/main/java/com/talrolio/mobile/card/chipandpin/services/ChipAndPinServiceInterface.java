package com.talrolio.mobile.card.chipandpin.services;

import com.talrolio.mobile.card.chipandpin.beans.ChipAndPinCustomersBean;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.mime.TypedString;

/**
 * Retrofit interface for the Chip and Pin services.
 */
public interface ChipAndPinServiceInterface {
    /**
     * Service for verifying the Pin
     */
    @POST("/cardsvcs/acs/personalprofile/v1/verifypin")
    @Headers("Content-Type: application/json")
    public void verifyPin(@Body TypedString reqModel, Callback<Object> response) ;

    /**
     * Service for getting Pin Customers
     */
    @GET("/cardsvcs/acs/personalprofile/v2/pincustomers")
    @Headers("Content-Type: application/json")
    public void getPinCustomers(Callback<ChipAndPinCustomersBean> callback);

    /**
     * Service for Personalizing the Pin
     */
    @POST("/cardsvcs/acs/personalprofile/v2/personalizepin")
    @Headers("Content-Type: application/json")
    public void personalizePin(@Body TypedString reqModel,
            Callback<Object> response);
}

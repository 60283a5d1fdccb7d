/*
 * Declares the Retrofit endpoints used by ManageAlertsServiceClass. Each method returns void and
 * takes a Callback as its last argument, which makes Retrofit run it asynchronously and deliver
 * the body typed by the Callback's parameter.
 */
package com.talrolio.mobile.card.managealerts.services;

import com.talrolio.mobile.card.managealerts.beans.ManageAlertsData;
import com.talrolio.mobile.card.managealerts.beans.ManageAlertsRequestBean;
import com.talrolio.mobile.card.managealerts.beans.ServerAlertsData;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Interface to store all the service APIs
 */
public interface ManageAlertsServiceInterface {

    /**
     * The vid is sent as the query parameter ?vid=, and the reply is read as ManageAlertsData.
     */
    @GET("/cardsvcs/acs/contact/v1/preferences/enrollments")
    @Headers("Content-Type: application/json")
    void getAlertsData(@Query("vid") String vid , Callback<ManageAlertsData> alertsData);

    /**
     * Fetches a fixed JSON resource, with no parameters and no Content-Type header.
     */
    @GET("/json/manageAlerts/AndroidManageTextAndAlerts.json")
    void getAlertsJSONData(Callback<ServerAlertsData> alertsData);

    /**
     * Shares its path with the GET above. The bean is serialised as the JSON request body.
     */
    @POST("/cardsvcs/acs/contact/v1/preferences/enrollments")
    @Headers("Content-Type: application/json")
    void postAlertsData(@Body ManageAlertsRequestBean body ,Callback<ManageAlertsData> alertsData);

}

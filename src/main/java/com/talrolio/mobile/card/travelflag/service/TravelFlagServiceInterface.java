/*
 * Retrofit 1 declarations of the travel-flag endpoints, which share one versioned path prefix: two
 * GETs fetch scheduled trips and the country list, and three POSTs add, delete and edit trips
 * using a prebuilt JSON TypedString body. Each method is void and takes a Callback, so Retrofit
 * runs every call asynchronously.
 */
package com.talrolio.mobile.card.travelflag.service;

import com.talrolio.mobile.card.travelflag.bean.DeletedTrips;
import com.talrolio.mobile.card.travelflag.bean.ScheduledTrips;
import com.talrolio.mobile.card.travelflag.bean.TravelFlagCountryList;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.mime.TypedString;

public interface TravelFlagServiceInterface {

    @GET("/cardsvcs/acs/ems/v1/scheduledtrips")
    @Headers({"Content-Type: application/json"})
    void getScheduledTrips(Callback<ScheduledTrips> scheduledTripsCallback);

    @GET("/cardsvcs/acs/ems/v1/countrylist")
    @Headers({"Content-Type: application/json"})
    void getCountryList(Callback<TravelFlagCountryList> travelFlagCountryListCallback);

    /**
     * Add and edit both parse their response as ScheduledTrips, while delete parses it as
     * DeletedTrips.
     */
    @POST("/cardsvcs/acs/ems/v1/addtrip")
    @Headers({"Content-Type: application/json"})
    void addTrips(@Body TypedString request, Callback<ScheduledTrips> addTripsCallback);

    @POST("/cardsvcs/acs/ems/v1/deletetrip")
    @Headers({"Content-Type: application/json"})
    void deleteTrip(@Body TypedString request,Callback<DeletedTrips> deleteCallback);

    @POST("/cardsvcs/acs/ems/v1/edittrip")
    @Headers({"Content-Type: application/json"})
    void editTrip(@Body TypedString request,Callback<ScheduledTrips> editCallback);
}

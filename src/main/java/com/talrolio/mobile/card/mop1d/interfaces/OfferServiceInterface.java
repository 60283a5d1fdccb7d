package com.talrolio.mobile.card.mop1d.interfaces;

import com.talrolio.mobile.card.mop1d.beans.AffiliateOfferTermsAndDisclosuresVO;
import com.talrolio.mobile.card.mop1d.beans.ExtraDetailVO;
import com.talrolio.mobile.card.mop1d.beans.ExtrasOfferLocationDetails;
import com.talrolio.mobile.card.mop1d.beans.MopLatLongBean;
import com.talrolio.mobile.card.mop1d.beans.Offers;
import com.talrolio.mobile.card.mop1d.beans.UserGeofenceIndicator;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedString;

/*
 * Interface to the MOP Retrofit layer
 */
public interface OfferServiceInterface {

    /*
     * Gets a list of MOP offers Pre Login
     */
    @Headers("Content-Type: application/json")
    @POST("/cardsvcs/acs/mrchoffers/v2/offers")
    public void getOffersPreLogin(@Body TypedString locDetails,
            Callback<Offers> callback);

    /*
     * Gets a list of MOP offers Post Login
     */
    @Headers("Content-Type: application/json")
    @GET("/cardsvcs/acs/extras/v2/offers")
    public void getOffersPostLogin(Callback<Offers> callback);

    /*
     * Gets one MOP offer details Pre Login
     */
    @Headers("Content-Type: application/json")
    @POST("/cardsvcs/acs/mrchoffers/v2/offers/{offerId}")
    public void getOffersDetailsPreLogin(@Body TypedString locDetails,
            @Path("offerId") String offerId, @Query("encAcctKey") String encAcctKey,
            Callback<ExtraDetailVO> cb);

    /*
     * Gets one MOP offer details Post Login
     */
    @Headers("Content-Type: application/json")
    @GET("/cardsvcs/acs/extras/v2/offers/{offerId}")
    public void getOffersDetailsPostLogin(@Path("offerId") String offerId,
            Callback<ExtraDetailVO> cb);

    /*
     * Gets MOP offer terms and disclosures Pre and Post Login
     */
    @Headers("Content-Type: application/json")
    @GET("/extras/content/static/Extras_ShopD_Terms.JSON")
    public void getOfferTermsAndDisclosures(Callback<AffiliateOfferTermsAndDisclosuresVO> callback);

    /*
     * Sends an update for a specific offer Pre Login
     */
    @Headers("Content-Type: application/json")
    @POST("/cardsvcs/acs/mrchoffers/v1/offers/{offerId}/update")
    public void updateOffersDetailsPreLogin(@Body TypedString locDetails,
            @Path("offerId") String offerId, Callback<Object> cb);

    /**
     * Unlike the pre-login update, this posts to the offer path itself, with no "/update" suffix
     * and under extras rather than mrchoffers.
     */
    @Headers("Content-Type: application/json")
    @POST("/cardsvcs/acs/extras/v1/offers/{offerId}")
    public void updateOffersDetailsPostLogin(@Body TypedString locDetails,
            @Path("offerId") String offerId, Callback<Object> cb);

    /**
     * Sends the ShopNow click tracking request.
     */
    @Headers("Content-Type: application/json")
    @POST("/cardsvcs/acs/mrchoffers/v1/clicktrack/")
    public void sendShopNowRequestClickPreLogin(@Body TypedString body,
            Callback<Object> cb);

    /**
     * The trailing slash is part of the path and is sent as written. The body is the raw JSON in
     * the TypedString.
     */
    @Headers("Content-Type: application/json")
    @POST("/cardsvcs/acs/extras/v1/clicktrack/")
    public void sendShopNowRequestClickPostLogin(@Body TypedString body,
            Callback<Object> cb);

    /**
     * Loads token from network
     */
    @Headers("Content-Type: application/json")
    @POST("/cardsvcs/acs/personalprofile/v2/devicebind")
    void loadTokenFromNetworkPreLogin(@Body final TypedString body, final Callback<UserGeofenceIndicator> callback);

    /**
     * Get stores near MOP offer Pre Login
     */
    @Headers("Content-Type: application/json")
    @POST("/cardsvcs/acs/mrchoffers/v1/offers/{offerId}/locations")
    void getOfferByLatLongPreLogin(@Body TypedString locDetails,
            @Path("offerId") String offerId, Callback<ExtrasOfferLocationDetails> cb);

    /**
     * Get stores near MOP offer Post Login
     */
    @Headers("Content-Type: application/json")
    @GET("/cardsvcs/acs/extras/v1/offers/{offerId}/locations")
    void getOfferByLatLongPostLogin(@Query(value="latitude") Double latitude, @Query(value="longitude") Double longitude, @Path("offerId") String offerId, Callback<ExtrasOfferLocationDetails> cb);

    /**
     * This path is resolved against the same endpoint as every other call on this interface.
     * "sensor=false" is always sent, and the zip code travels as the "address" query value.
     */
    @Headers("Content-Type: application/json")
    @GET("/maps/api/geocode/json?sensor=false")
    void getMapLatLong(@Query(value="address") String zipCode, Callback<MopLatLongBean> cb);

}

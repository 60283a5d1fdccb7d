/*
 * An asynchronous Retrofit 1 client interface for the refer-a-friend screens. No method returns a
 * value, so each result or failure arrives only through the Callback passed as its last argument.
 * The first two GET calls fetch static JSON files and take no token. Most other calls send the
 * caller's access token as the "access_token" query parameter. The POST calls carry a caller-built
 * TypedString as the request body, and the two status calls put the polling id into the URL path.
 */
package com.talrolio.mobile.card.referAFriend.service;

import com.talrolio.mobile.card.referAFriend.bean.CardConsumerCode;
import com.talrolio.mobile.card.referAFriend.bean.CreateShareResponse;
import com.talrolio.mobile.card.referAFriend.bean.GetShareLinkResponse;
import com.talrolio.mobile.card.referAFriend.bean.GetTokenResponse;
import com.talrolio.mobile.card.referAFriend.bean.MobileZoneResponse;
import com.talrolio.mobile.card.referAFriend.bean.RAFResponseData;
import com.talrolio.mobile.card.referAFriend.bean.RafStaticMessage;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedString;

public interface RAFServiceInterface {

    @GET("/json/raf/raf_content.json")
    @Headers({"Content-Type: application/json"})
    void getRafStaticContents(Callback<RafStaticMessage> cb);

    @GET("/json/raf/cardTypeMapping.json")
    @Headers({"Content-Type: application/json"})
    void getRafCardConsumerCode(Callback<CardConsumerCode> cb);

    /**
     * The token travels in the query string here, not in a header.
     */
    @GET("/zone/mobile_sharing")
    @Headers({"Content-Type: application/json"})
    void getMobileSharing(@Query("access_token") String accessToken, Callback<MobileZoneResponse> cb);

    @Headers({"Content-Type: application/json"})
    @POST("/api/v4/me/shareables")
    void createShareLink(@Query("access_token") String accessToken, @Body final TypedString body, Callback<CreateShareResponse> cb);

    /**
     * No Content-Type header is declared here, so the request carries the MIME type of the
     * TypedString body instead of application/json.
     */
    @POST("/api/v4/events/share")
    void createShareLinkWithChannel(@Query("access_token") String accessToken, @Body final TypedString body, Callback<CreateShareResponse> cb);
    @GET("/api/v4/me/shareables/status/{polling_id}")
    void pollShareLink(@Path("polling_id") String polling_id, @Query("access_token") String accessToken, Callback<CreateShareResponse> cb);

    @GET("/api/v4/events/share/status/{polling_id}")
    void getShareLinkStatus(@Path("polling_id") String polling_id, @Query("access_token") String accessToken, Callback<CreateShareResponse> cb);

    /**
     * The source value becomes the "consumer_event.source" query parameter, which sits next to the
     * token on the shareable lookup.
     */
    @GET("/api/v4/me/shareables/{shareable_id}")
    void getShareLink(@Path("shareable_id") String shareableId,@Query("consumer_event.source") String source, @Query("access_token") String accessToken, Callback<GetShareLinkResponse> cb);

    @POST("/api/v4/email/share")
    void shareEmail(@Query("access_token") String accessToken, @Body final TypedString body, Callback<CreateShareResponse> cb);


    @POST("/api/v4/me/parameters")
    void setPersonParameter(@Query("access_token") String accessToken, @Body final TypedString body, Callback<RAFResponseData> cb);

    /**
     * This is the only API call with no token argument, because it is the call that returns one.
     */
    @GET("/api/v4/token")
    void getAccessToken(Callback<GetTokenResponse> cb);

    @POST("/api/v4/me")
    void updateUserProfile(@Query("access_token") String accessToken, @Body final TypedString body, Callback<RAFResponseData> cb);
}

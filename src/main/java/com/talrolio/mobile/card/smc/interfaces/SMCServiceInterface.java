/*
 * Retrofit 1 declaration of the secure-message endpoints, where every method returns void and
 * delivers its result asynchronously to the trailing Callback. Paths under /cardsvcs/acs are
 * service calls, and several of them take a raw JSON TypedString body. The /json/SMC paths fetch
 * static JSON files.
 */
package com.talrolio.mobile.card.smc.interfaces;

import com.talrolio.mobile.card.smc.beans.BillingRights;
import com.talrolio.mobile.card.smc.beans.ComposeMessageHomeConfigutrion;
import com.talrolio.mobile.card.smc.beans.ComposeView;
import com.talrolio.mobile.card.smc.beans.MessageListSmc;
import com.talrolio.mobile.card.smc.beans.Promotions;
import com.talrolio.mobile.card.smc.beans.SmcMessageDetail;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedString;

public interface SMCServiceInterface {
    
    
    /**
     * msgview is sent as a query parameter, and the reply is mapped to MessageListSmc.
     */
    @Headers("Content-Type: application/json")
    @GET("/cardsvcs/acs/smc/v1/messagelist")
    public void getSMCInboxOutbox(@Query("msgview") final String msgview, final Callback<MessageListSmc> cb);
    
    
    /**
     * The fixed pdftype=false stays in the URL and messageid is appended after it, so id 42 gives
     * ...message?pdftype=false&messageid=42.
     */
    @Headers("Content-Type: application/json")
    @GET("/cardsvcs/acs/smc/v1/message?pdftype=false")
    public void getMessageDetails(@Query("messageid") final String messageid, final Callback<SmcMessageDetail> cb);
    
    
    /**
     * Posts JSON built by the caller, and the reply is mapped to a plain Object rather than a
     * bean.
     */
    @Headers("Content-Type: application/json")
    @POST("/cardsvcs/acs/smc/v1/message")
    public void sendDeleteMessage(@Body final TypedString body, final Callback<Object> cb);

    
    /**
     * Fetches a static JSON file instead of calling a service endpoint.
     */
    @GET("/json/SMC/SMCBillingRightsModal.json")
    @Headers("Content-Type: application/json")
    public void getBillingRights(final Callback<BillingRights> cb);
    
    
    @GET("/json/SMC/ComposeMessageHomeConfiguration.json")
    @Headers("Content-Type: application/json")
    public void getSMCCommposeMessage(final Callback<ComposeMessageHomeConfigutrion> cb);
    
    /**
     * dynamicPath fills the {dynamicPath} segment, so the caller chooses which file under
     * /json/SMC is read. Unlike the methods around it, this one sets no Content-Type header.
     */
    @GET("/json/SMC/{dynamicPath}")
    public void getSMCCommposeDetails(@Path("dynamicPath") final String dynamicPath,final Callback<ComposeView> cb);
    
    
    /**
     * Posts to the rewards path, which lies outside the smc service, and maps the reply to
     * Promotions.
     */
    @Headers("Content-Type: application/json")
    @POST("/cardsvcs/acs/rewards/v2/promotions")
    public void getRewardsService(@Body final TypedString body, final Callback<Promotions> cb);
    
    /**
     * The compose body is raw JSON built by the caller, and the reply stays an untyped Object.
     */
    @Headers("Content-Type: application/json")
    @POST("/cardsvcs/acs/smc/v1/composecontent")
    public void PostComposeMessage(@Body final TypedString body, final Callback<Object> cb);
    
    /**
     * Reply to the message.
     * 
     * @param body
     *            Request body
     * @param cb
     *            callback
     */
    @Headers("Content-Type: application/json")
    @POST("/cardsvcs/acs/smc/v1/replycontent")
    public void sendReplyMessage(@Body final TypedString body, final Callback<Object> cb);
    
}

/*
 * Wraps each secure-message call of SMCServiceInterface in a method that builds a fresh request
 * pipeline and reports back through a CardEventListener. Every method follows the same order: it
 * creates a CardRequestInterceptor with that call's extra headers (or null), wraps it in a
 * CardAdapterProvider, calls buildAdapter, then gets the service from ServiceGenerator and fires
 * the asynchronous call. Results go to listener.onSuccess. Failures become an ErrorBean through
 * GenericErrorResponseParser and go to listener.OnError. The only field is the Context given to
 * the constructor, which is reused for spinners, interceptors, adapters and error parsing.
 */
package com.talrolio.mobile.card.smc.service;

import android.content.Context;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.network.CardAdapterProvider;
import com.talrolio.mobile.card.network.CardRequestInterceptor;
import com.talrolio.mobile.card.smc.beans.BillingRights;
import com.talrolio.mobile.card.smc.beans.ComposeMessageHomeConfigutrion;
import com.talrolio.mobile.card.smc.beans.ComposeView;
import com.talrolio.mobile.card.smc.beans.MessageListSmc;
import com.talrolio.mobile.card.smc.beans.Promotions;
import com.talrolio.mobile.card.smc.beans.SmcMessageDetail;
import com.talrolio.mobile.card.smc.interfaces.SMCServiceInterface;
import com.talrolio.mobile.common.net.cookie.SessionCookieManager;
import com.talrolio.mobile.network.AdapterProvider;
import com.talrolio.mobile.network.ServiceGenerator;
import com.talrolio.mobile.network.error.GenericErrorResponseParser;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class SMCmailboxServiceCalls {
    
    /**
     * The anonymous callbacks read this through the enclosing instance, so it stays reachable for
     * as long as a callback is held.
     */
    final Context context;
    
    public SMCmailboxServiceCalls(final Context context){
        this.context = context;
    }
    
    /**
     * Fetches the message list for the view named by msgview, which becomes the msgview query
     * parameter. The spinner is shown unconditionally, using the one-argument overload.
     */
    public void loadInbox(final CardEventListener listener,final String msgview){
        
        
        Utils.showSpinner(context);
        
        // A null header map means this request carries no call-specific headers, unlike the
        // requests below that carry sectoken or dcsession.
        final CardRequestInterceptor requestInterceptor = new CardRequestInterceptor(null, context);
        final AdapterProvider smcAdapter = new CardAdapterProvider(context,null, requestInterceptor);
        
        // The provider is built before it is handed to ServiceGenerator, and every method in this
        // class keeps that same order.
        smcAdapter.buildAdapter();
        
        final SMCServiceInterface smcServiceInterface = ServiceGenerator.createService(
                SMCServiceInterface.class, smcAdapter);
        
        smcServiceInterface.getSMCInboxOutbox(msgview,
                new Callback<MessageListSmc>() {
                    @Override
                    public void success(final MessageListSmc mailboxList, final Response response) {
                        handleSuccess(mailboxList, response);
                    }
                    
                    // This helper is declared only on the anonymous class and is reached only
                    // through success. Its Response argument is never read.
                    public void handleSuccess(final MessageListSmc mailboxList, final Response response) {
                        listener.onSuccess(mailboxList);
                        
                    }
                    
                    @Override
                    public void failure(final RetrofitError error) {
                        // The parser gets the shared context and a null third argument, and the
                        // ErrorBean it returns is all the listener receives on failure.
                        final ErrorBean errorBean = new GenericErrorResponseParser(context,error,null).parse();
                        listener.OnError(errorBean);
                    }
                });
    }
    
    /**
     * Loads one message by id, which becomes the messageid query parameter. The request carries a
     * dcsession header instead of the sectoken header used by the write calls.
     */
    public void loadMessageDetails(final String messageid,final CardEventListener listener){
        
        Utils.showSpinner(context,"SMC","loading");
        
        final HashMap<String,String>  smcMessageDetailsHeader = new HashMap<String,String>();
        
        // The session value is read at call time, so each request uses whatever
        // SessionCookieManager holds at that moment. A null value is stored in the map unchanged.
        smcMessageDetailsHeader.put("dcsession", SessionCookieManager.getInstance().getDcSession());

        final CardRequestInterceptor smcMessageInbox = new CardRequestInterceptor(smcMessageDetailsHeader, context);
        final AdapterProvider smcAdapter = new CardAdapterProvider(context,null, smcMessageInbox);
        
        smcAdapter.buildAdapter();
        
        final SMCServiceInterface smcServiceInterface = ServiceGenerator.createService(
                SMCServiceInterface.class, smcAdapter);
        
        smcServiceInterface.getMessageDetails(messageid,
                new Callback<SmcMessageDetail>() {
                    @Override
                    public void success(final SmcMessageDetail mailboxList, final Response response) {
                        
                        handleSuccess(mailboxList, response);
                    }
                    
                    // The listener runs first and the spinner is hidden second, so the spinner is
                    // still up while onSuccess executes.
                    public void handleSuccess(final SmcMessageDetail mailboxList, final Response response) {
                        listener.onSuccess(mailboxList);
                        
                        
                        Utils.hideSpinner();
                    }
                    
                    @Override
                    public void failure(final RetrofitError error) {
                        final ErrorBean errorBean = new GenericErrorResponseParser(context,error,null).parse();
                        listener.OnError(errorBean);
                        Utils.hideSpinner();
                    }
                });
        
    }
    
    /**
     * Deletes a message by posting a body keyed messageID, with the current sectoken header.
     * isProgressBar only decides whether the spinner is shown, and both callbacks call hideSpinner
     * either way.
     */
    public void deleteMessage(final String messageId,final CardEventListener listener,final boolean isProgressBar){
        
        final HashMap<String,String>  deleteMessageHeader = new HashMap<String,String>();
        
        deleteMessageHeader.put("sectoken", SessionCookieManager.getInstance().getSecToken());
        
        final JSONObject jsonObject = new JSONObject();
        // The catch only logs, and the request is still sent. With a null messageId, org.json
        // removes the key, so the body becomes {}.
        try {
            jsonObject.put("messageID", messageId);
            
            
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        
        // The JSON text is the raw request body, so id 123 gives {"messageID":"123"}.
        final TypedString body = new TypedString(jsonObject.toString());
        
        if(isProgressBar) {
            Utils.showSpinner(context,"SMC","loading");
        }
        final CardRequestInterceptor requestInterceptor = new CardRequestInterceptor(deleteMessageHeader, context);
        final AdapterProvider deleteMessageAdapter = new CardAdapterProvider(context,null, requestInterceptor);
        
        deleteMessageAdapter.buildAdapter();
        
        final SMCServiceInterface smcServiceInterface = ServiceGenerator.createService(
                SMCServiceInterface.class, deleteMessageAdapter);
        
        smcServiceInterface.sendDeleteMessage(body, new Callback<Object>() {
            
            @Override
            public void success(final Object result, final Response response) {
                
                listener.onSuccess(result);
                Utils.hideSpinner();
                
            }
            
            @Override
            public void failure(final RetrofitError error) {
                
                final ErrorBean errorBean = new GenericErrorResponseParser(context,error,null).parse();
                listener.OnError(errorBean);
                Utils.hideSpinner();
                
            }
        });
        
    }
    
    /**
     * Fetches the compose home configuration from the static /json/SMC file, attaching the current
     * sectoken header. isProgressBar controls only whether the spinner is shown, and both
     * callbacks hide it.
     */
    public void loadComposeMessage(final CardEventListener listener,final boolean isProgressBar) {
        
        
        final HashMap<String,String>  deleteMessageHeader = new HashMap<String,String>();
        
        deleteMessageHeader.put("sectoken", SessionCookieManager.getInstance().getSecToken());
        if (isProgressBar){
            Utils.showSpinner(context,"SMC","loading");
        }

        final CardRequestInterceptor requestInterceptor = new CardRequestInterceptor(deleteMessageHeader, context);
        final AdapterProvider deleteMessageAdapter = new CardAdapterProvider(context,null, requestInterceptor);
        
        deleteMessageAdapter.buildAdapter();
        
        final SMCServiceInterface smcServiceInterface = ServiceGenerator.createService(
                SMCServiceInterface.class, deleteMessageAdapter);
        
        smcServiceInterface.getSMCCommposeMessage(new Callback<ComposeMessageHomeConfigutrion>() {
            
            @Override
            public void success(final ComposeMessageHomeConfigutrion composeMessageHomeConfiguration, final Response response) {
                handleSuccess(composeMessageHomeConfiguration, response);
                
            }
            public void handleSuccess(final ComposeMessageHomeConfigutrion composeMessageHomeConfiguration, final Response response) {
                listener.onSuccess(composeMessageHomeConfiguration);
                Utils.hideSpinner();
                
            }
            @Override
            public void failure(final RetrofitError error) {
                final ErrorBean errorBean = new GenericErrorResponseParser(context,error,null).parse();
                listener.OnError(errorBean);
                Utils.hideSpinner();
                
            }
            
        });
    }
    
    /**
     * dynamicPath picks the file under /json/SMC, so "x.json" requests /json/SMC/x.json. No extra
     * headers are attached.
     */
    public void loadComposeDetails(final String dynamicPath, final CardEventListener listener,final boolean isProgressBar) {
        
        
        // There are no braces, so only the spinner call depends on isProgressBar, and everything
        // after it runs either way.
        if (isProgressBar)
        Utils.showSpinner(context,"SMC","loading");

        final CardRequestInterceptor requestInterceptor = new CardRequestInterceptor(null, context);
        final AdapterProvider deleteMessageAdapter = new CardAdapterProvider(context,null, requestInterceptor);
        
        deleteMessageAdapter.buildAdapter();
        
        final SMCServiceInterface smcServiceInterface = ServiceGenerator.createService(
                SMCServiceInterface.class, deleteMessageAdapter);
        
        smcServiceInterface.getSMCCommposeDetails(dynamicPath,new Callback<ComposeView>() {
            
            @Override
            public void success(final ComposeView composeView, final Response response) {
                handleSuccess(composeView, response);
            }
            
            public void handleSuccess(final ComposeView composeView, final Response response) {
                listener.onSuccess(composeView);
                Utils.hideSpinner();
                
            }
            
            @Override
            public void failure(final RetrofitError error) {
                final ErrorBean errorBean = new GenericErrorResponseParser(context,error,null).parse();
                listener.OnError(errorBean);
                Utils.hideSpinner();
            }
        });
    }
    
    /**
     * Requests promotions for the fixed offer code ACQ001 with the current sectoken header. The
     * body is always {"offerCode":"ACQ001"}, so callers cannot choose the offer.
     */
    public void loadRewards(final CardEventListener listener,final boolean isProgressbar) {
        
        
        final HashMap<String,String>  deleteMessageHeader = new HashMap<String,String>();
        
        deleteMessageHeader.put("sectoken", SessionCookieManager.getInstance().getSecToken());
        
        
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("offerCode", "ACQ001");
            
            
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        
        final TypedString body = new TypedString(jsonObject.toString());
        
        if(isProgressbar) {
            Utils.showSpinner(context,"SMC","loading");
        }
        final CardRequestInterceptor requestInterceptor = new CardRequestInterceptor(deleteMessageHeader, context);
        final AdapterProvider deleteMessageAdapter = new CardAdapterProvider(context,null, requestInterceptor);
        
        deleteMessageAdapter.buildAdapter();
        
        final SMCServiceInterface smcServiceInterface = ServiceGenerator.createService(
                SMCServiceInterface.class, deleteMessageAdapter);
        
        // The Promotions bean goes to the listener on success, and the spinner is hidden on both
        // paths.
        smcServiceInterface.getRewardsService(body,new Callback<Promotions>() {
            
            @Override
            public void success(final Promotions promotions, final Response response) {
                handleSuccess(promotions, response);
            }
            
            public void handleSuccess(final Promotions promotions, final Response response) {
                listener.onSuccess(promotions);
                Utils.hideSpinner();
            }
            
            @Override
            public void failure(final RetrofitError error) {
                final ErrorBean errorBean = new GenericErrorResponseParser(context,error,null).parse();
                listener.OnError(errorBean);
                Utils.hideSpinner();
            }
        });
    }
    
    /**
     * Posts the caller's JSONObject as the compose body, with the sectoken header. jsonObject must
     * not be null, because toString is called on it before the spinner is shown or any request is
     * built.
     */
    public void postComposeMessage(final JSONObject jsonObject,final CardEventListener listener,final boolean isProgressBar) {
        
        
        final HashMap<String,String> headers = new HashMap<String,String>();
        
        headers.put("sectoken", SessionCookieManager.getInstance().getSecToken());
        
        
        final TypedString body = new TypedString(jsonObject.toString());
        if(isProgressBar) {
            Utils.showSpinner(context,"SMC","loading");
        }
        final CardRequestInterceptor requestInterceptor = new CardRequestInterceptor(headers, context);
        final AdapterProvider deleteMessageAdapter = new CardAdapterProvider(context,null, requestInterceptor);
        
        deleteMessageAdapter.buildAdapter();
        
        final SMCServiceInterface smcServiceInterface = ServiceGenerator.createService(
                SMCServiceInterface.class, deleteMessageAdapter);
        
        smcServiceInterface.PostComposeMessage(body, new Callback<Object>() {
            
            @Override
            public void success(final Object result, final Response response) {
                listener.onSuccess(result);
                Utils.hideSpinner();
            }
            
            @Override
            public void failure(final RetrofitError error) {
                final ErrorBean errorBean = new GenericErrorResponseParser(context,error,null).parse();
                listener.OnError(errorBean);
                Utils.hideSpinner();
            }
        });
    }
    
    
    /**
     * Fetches the static billing-rights JSON with no extra headers. As in loadComposeDetails, only
     * the spinner call is guarded by isProgressBar.
     */
    public void loadBillingRights(final CardEventListener listener,final boolean isProgressBar) {
        
        
        
        if (isProgressBar)
        Utils.showSpinner(context,"SMC","loading");

        final CardRequestInterceptor requestInterceptor = new CardRequestInterceptor(null, context);
        final AdapterProvider deleteMessageAdapter = new CardAdapterProvider(context,null, requestInterceptor);
        
        deleteMessageAdapter.buildAdapter();
        
        final SMCServiceInterface smcServiceInterface = ServiceGenerator.createService(
                SMCServiceInterface.class, deleteMessageAdapter);
        
        smcServiceInterface.getBillingRights(new Callback<BillingRights>() {
            
            @Override
            public void success(final BillingRights bilingRights,final Response response) {
                handleSuccess(bilingRights, response);
            }
            
            public void handleSuccess(final BillingRights bilingRights,final Response response) {
                listener.onSuccess(bilingRights);
                Utils.hideSpinner();
            }
            
            @Override
            public void failure(final RetrofitError error) {
                final ErrorBean errorBean = new GenericErrorResponseParser(context,error,null).parse();
                listener.OnError(errorBean);
                Utils.hideSpinner();
            }
        });
    }
    
    /**
     * Posts {"messageId": id, "message": text} as a reply, with the current sectoken header.
     * Unlike deleteMessage and loadRewards, it does not catch JSONException from building the body
     * and passes it on to the caller. It always shows the spinner, using the one-argument
     * overload. A null id or message makes org.json leave that key out, so both null gives {}.
     */
    public void sendReply(final CardEventListener l, final String messageId, final String message) throws JSONException{
        
        final HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("sectoken", SessionCookieManager.getInstance().getSecToken());
        Utils.showSpinner(context);
        
        final JSONObject jobj = new JSONObject();
        
        jobj.put("messageId",messageId);
        jobj.put("message",message);
        
       
        final TypedString body = new TypedString(jobj.toString());
        
        final CardRequestInterceptor requestInterceptor = new CardRequestInterceptor(headers, context);
        final AdapterProvider smcAdapter = new CardAdapterProvider(context,null, requestInterceptor);
        smcAdapter.buildAdapter();
        
        final SMCServiceInterface smcMessageService = ServiceGenerator.createService(
                SMCServiceInterface.class, smcAdapter);
        
        // Both callbacks report to l and then hide the spinner shown above.
        smcMessageService.sendReplyMessage(body, new Callback<Object>(){
            
            @Override
            public void success(final Object obj, final Response response) {
               l.onSuccess(obj);
               Utils.hideSpinner();
            }
            
            @Override
            public void failure(final RetrofitError error) {
                
                final ErrorBean errorBean = new GenericErrorResponseParser(context,error,null).parse();
                l.OnError(errorBean);
                Utils.hideSpinner();
            }
            
        });
    }
}

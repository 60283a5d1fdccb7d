/*
 * Requests a single-sign-on token with a GET that does not require a session, maps the JSON reply
 * onto BankGetLoginData through the base mapper, and delivers it to the caller's callback through
 * the handler built in the constructor. parseSuccessResponse routes the reply into
 * parseLoginResponse, which also marks the shared BankUser as an SSO user when the reply carries a
 * non-empty token.
 */
package com.talrolio.mobile.bank.services.auth;

import android.content.Context;
import android.util.Log;

import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.services.BankJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.services.error.BankErrorSSOResponseParser;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;
import com.talrolio.mobile.common.shared.net.StrongReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class CreateGetSSOLoginCall extends BankJsonResponseMappingNetworkServiceCall {

    private final static String TAG = CreateGetSSOLoginCall.class.getSimpleName();

    private final TypedReferenceHandler<BankGetLoginData> handler;

    public CreateGetSSOLoginCall(final Context context, final AsyncCallback<BankGetLoginData> asyncCallback) {

        super(context, new SsoTokenCallParams(BankUrlManager.getSsoTokenUrl()), BankGetLoginData.class); 

        this.handler = new StrongReferenceHandler<BankGetLoginData>(asyncCallback);
    }
    
    @Override
    protected Object parseSuccessResponse(int statusCode, Map headers,
            InputStream content) {
        
        return parseLoginResponse(statusCode, headers, content);
    }

    @Override
    protected TypedReferenceHandler<BankGetLoginData> getHandler() {
        return handler;
    }


     protected BankGetLoginData parseLoginResponse(int statusCode, Map<String, List<String>> headers, InputStream content) {
         // Starts as an empty object, so a read failure still returns a non-null result with every
         // field at its default.
         BankGetLoginData ssoLoginData = new BankGetLoginData();
         try {
             ssoLoginData = (BankGetLoginData) super.parseSuccessResponse(statusCode, headers, content);
             
             // Only a present, non-empty token sets the flag; nothing here sets it back to false,
             // so an earlier true survives a later reply without a token.
             if(ssoLoginData.ssoToken != null && !Utils.isEmpty((Object) ssoLoginData.ssoToken)){
                 BankUser.instance().setSsoUser(true);
             }
         } catch(IOException e) {
             // The failure is logged only when debug logging is enabled for this tag, and is
             // otherwise swallowed.
             if(Log.isLoggable(TAG, Log.DEBUG)) {
                 Log.d(TAG, e.getMessage());
             }
         }
         
        return ssoLoginData;
    }

    static class SsoTokenCallParams extends ServiceCallParams.GetCallParams {


        SsoTokenCallParams(String s) {
            super(s);
            // The token request goes out without a session, and its error replies are read by the
            // SSO error parser rather than the general bank one.
            requiresSessionForRequest = false;
            isBankRequest = true;
            errorResponseParser = BankErrorSSOResponseParser.newInstance();
        }

    }
}

package com.talrolio.mobile.bank.services.passcode;

import android.content.Context;
import android.util.Log;

import com.talrolio.mobile.bank.services.BankJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.bank.services.XHttpMethodOverrideValues;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;
import com.talrolio.mobile.common.shared.net.StrongReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementation of a service call for Changing passcode. 
 */
public class ChangePasscodeServicecall
        extends BankJsonResponseMappingNetworkServiceCall<ChangePasscodeResponse> {

    private static final String TAG = "ChangePasscodeSvcCall";

    /* The invoking class's handler for this service call result. */
    private final TypedReferenceHandler<ChangePasscodeResponse> handler;

    /**
     * Forms a call to the passcodes Rest API to change the passcode of the
     * authenticated user.
     * 
     * @see AsyncCallback 
     * @param caller
     *            The object to invoke when it is finished parsing this object.
     * @param request
     *            The post body for this Service Call.
     */

    public ChangePasscodeServicecall(final Context context,
            final AsyncCallback<ChangePasscodeResponse> caller,
            final ChangePasscodeRequest request,final String deviceToken) {
        // getUrl is static because it is evaluated in the super() call, before the instance
        // exists.
        super(context, new ServiceCallParams.PostCallParams(getUrl()){{
              // The change needs the current session and keeps it, since it is made for the
              // logged-in user.
              this.clearsSessionBeforeRequest = false;
              this.requiresSessionForRequest = true;
              this.sendDeviceIdentifiers = true;
              // A fresh headers map replaces any existing one before entries are added.
              headers = new HashMap<String, String>();
              headers.put("X-HTTP-Method-Override", XHttpMethodOverrideValues.PUT.toString());
			  // The device token is put even when null, so the map can hold a null value.
			  headers.put("X-Device-ID", deviceToken);
              errorResponseParser = BankErrorResponseParser.instance();
              // request is captured by the anonymous initializer and sent as the JSON body.
              body = request;
              
          }}, ChangePasscodeResponse.class);
        // Holds the caller through a StrongReferenceHandler for this call.
        handler = new StrongReferenceHandler<ChangePasscodeResponse>(caller);
    }

    @Override
    protected TypedReferenceHandler<ChangePasscodeResponse> getHandler() {
        return handler;
    }

    /*
     * Passcodes url with the change action; the PUT override is sent as a header.
     */
    private static String getUrl() {
        return DiscoverActivityManager.getString(com.talrolio.mobile.bank.R.string.api_get_passcode_url) + "?action=change";
    }

    /**
     * This method is used to parse changePasscode Success Response
     */

    @Override
    protected ChangePasscodeResponse parseSuccessResponse(final int statusCode,
            final Map<String, List<String>> headers, final InputStream body) throws IOException {
        ChangePasscodeResponse changePassCodeStasusResponse = new ChangePasscodeResponse();
        // An empty or unparsable body yields an empty response object.
        try{
        	changePassCodeStasusResponse = super.parseSuccessResponse(statusCode, headers, body);
        }catch(final IOException e){
            // The exception is logged only when DEBUG is loggable. It is not rethrown, so the
            // empty response is returned.
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, e.getMessage());
            }}
        
        return changePassCodeStasusResponse;
    }

}

package com.talrolio.mobile.bank.services.passcode;

import android.content.Context;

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
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *This class is a service call that return a bind pass code response.
 * 
 *
 */
public class BindDeviceServicecall
extends BankJsonResponseMappingNetworkServiceCall<BindPasscodeResponse> {

    private static final String TAG = ValidateCandidatePasscodeServicecall.class.getSimpleName();

    /* The invoking class's handler for this service call's result. */
    private final TypedReferenceHandler<BindPasscodeResponse> handler;

    /**
     * True marks an unbind call. parseSuccessResponse reads it to choose the 204-only parse path.
     */
    public boolean flag = false;
	
    /**
     * Class constructor that takes in an @see AsyncCallback to handle the result of this service call.
     * 
     * @param caller The class to invoke when the result of this service call is ready.
     */

    public BindDeviceServicecall(Context context, final AsyncCallback<BindPasscodeResponse> caller, final String deviceToken) {
        // Bind request: a POST to the bind url that needs an existing session.
        super(context, new ServiceCallParams.PostCallParams(getUrl()){{
            this.clearsSessionBeforeRequest = false;
            this.requiresSessionForRequest = true;
            this.sendDeviceIdentifiers = true;
            // The device header is added only for a non-null token. Otherwise headers are left as
            // PostCallParams sets them.
            if(deviceToken != null){
                this.headers = new HashMap<String, String>();
                this.headers.put("X-Device-ID", deviceToken);
            }
            this.errorResponseParser = BankErrorResponseParser.instance();
    }}, BindPasscodeResponse.class);
        this.handler = new StrongReferenceHandler<BindPasscodeResponse>(caller);
    }
    
    /**
     * Sends DELETE through both a query parameter and the override header. The given flag, not
     * this constructor, selects the 204-only parse.
     */
    public BindDeviceServicecall(final Context context, final AsyncCallback<BindPasscodeResponse> caller, final boolean flag,final String deviceToken) {
		super(context, new ServiceCallParams.PostCallParams(getUrlDelete()){{
			this.clearsSessionBeforeRequest = false;
			this.requiresSessionForRequest = true;
			this.sendDeviceIdentifiers = true;
			this.headers = new HashMap<String, String>();
            this.headers.put("X-HTTP-Method-Override", XHttpMethodOverrideValues.DELETE.toString());
            if(deviceToken != null){
                this.headers.put("X-Device-ID", deviceToken);
            }
			this.errorResponseParser = BankErrorResponseParser.instance();
        }},BindPasscodeResponse.class);
		this.flag = flag;
		this.handler = new StrongReferenceHandler<BindPasscodeResponse>(caller);
	}
    
    @Override
    protected TypedReferenceHandler<BindPasscodeResponse> getHandler() {
        return this.handler;
    }
    
    /**
     * This method is used to get the url.
     * @return url.
     */

    private static String getUrl() {
        final String url = DiscoverActivityManager.getString(com.talrolio.mobile.bank.R.string.api_bind_device_passcode_url);
        return url;
    }
    
    /**
     * This method is used to get the delete url.
     * @return url.
     */

   private static String getUrlDelete() {
       // Appends "?_method=DELETE", so the resource url must have no query string of its own.
       final String url = DiscoverActivityManager.getString(com.talrolio.mobile.bank.R.string.api_bind_device_passcode_url) + "?_method=DELETE";
       return url;
   }

    /**
     * This method is used to parse the BindPass code Success Response.
     * For an unbind call only a 204 response is parsed.
     */
    
    @Override
    protected BindPasscodeResponse parseSuccessResponse(
    		final int statusCode,final Map<String, List<String>> ptrHeaders,final InputStream body) throws IOException {
    	
    	BindPasscodeResponse bindPassCodeResponse = new BindPasscodeResponse();
    	// Unbind: only a 204 is parsed. Any other success code returns an empty response with
    	// noContent false, and the body is not read.
    	if(flag){
    		if(statusCode == HttpURLConnection.HTTP_NO_CONTENT){
    			bindPassCodeResponse = super.parseSuccessResponse(statusCode,
                        ptrHeaders, body);
    			// A 204 carries no body, so parsing may yield null. An empty response is used
    			// instead.
    			if(bindPassCodeResponse == null){
    				bindPassCodeResponse = new BindPasscodeResponse();
    			}
    			bindPassCodeResponse.noContent = true;
    		}
    	}else{
    		// Bind: parse errors are not caught here and propagate as IOException.
    		bindPassCodeResponse = super.parseSuccessResponse(statusCode,
                ptrHeaders, body);
    	}

        return bindPassCodeResponse;
    }

}

package com.talrolio.mobile.bank.services.passcode;

import android.content.Context;
import android.util.Log;

import com.talrolio.mobile.bank.services.BankJsonResponseMappingNetworkServiceCall;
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
 * This class is used to check the passcode is exist or not.
 * 
 */
public class GetPasscodeStausServiceCall
        extends BankJsonResponseMappingNetworkServiceCall<PasscodeStatusResponse> {

    private static final String TAG = "GetPasscodeStausSvcCall";

    /* The invoking class's handler for this service call result. */
    private final TypedReferenceHandler<PasscodeStatusResponse> handler;

    /**
     * Forms a call to the passcodes Rest API to get the passcode status for the
     * authenticated user.
     * 
     * @see AsyncCallback 
     * @param caller
     *            The object to invoke when it is finished parsing this object.
     */

    public GetPasscodeStausServiceCall(final Context context,
            final AsyncCallback<PasscodeStatusResponse> caller,final String deviceToken) {
        // A GET with the device token header. The token is put even when null.
        super(context, new ServiceCallParams.GetCallParams(getUrl()){{
            // Requires the current session and keeps it, since the status is read for the
            // logged-in user.
            this.clearsSessionBeforeRequest = false;
            this.requiresSessionForRequest = true;
            this.sendDeviceIdentifiers = true;
            this.errorResponseParser = BankErrorResponseParser.instance();
            headers = new HashMap<String, String>();
			headers.put("X-Device-ID", deviceToken);
        }}, PasscodeStatusResponse.class);
        // Holds the caller through a StrongReferenceHandler.
        handler = new StrongReferenceHandler<PasscodeStatusResponse>(caller);
    }
    
    /**
     * The same GET without an X-Device-ID header. Headers are left as GetCallParams sets them.
     */
    public GetPasscodeStausServiceCall(final Context context,
            final AsyncCallback<PasscodeStatusResponse> caller) {
        super(context, new ServiceCallParams.GetCallParams(getUrl()){{
            this.clearsSessionBeforeRequest = false;
            this.requiresSessionForRequest = true;
            this.sendDeviceIdentifiers = true;
            this.errorResponseParser = BankErrorResponseParser.instance();
        
        }}, PasscodeStatusResponse.class);
        handler = new StrongReferenceHandler<PasscodeStatusResponse>(caller);
    }

    @Override
    protected TypedReferenceHandler<PasscodeStatusResponse> getHandler() {
        return handler;
    }

    /**
     * This method is used to get the url.
     * @return url.
     */
    private static String getUrl() {
        // The same passcodes url as the change call, without the action parameter.
        final String url = DiscoverActivityManager.getString(com.talrolio.mobile.bank.R.string.api_get_passcode_url);
        return url;
    }

    /**
     * This method is used to parse the passcode status Success Response
     */

    @Override
    protected PasscodeStatusResponse parseSuccessResponse(final int statusCode,
            final Map<String, List<String>> headers, final InputStream body) throws IOException {

        PasscodeStatusResponse statusResponse = new PasscodeStatusResponse();
        // On IOException the exception is passed on to the caller instead of returning a status.
        try{
            statusResponse = super.parseSuccessResponse(statusCode, headers, body);
        }catch(final IOException e){
            // Logged only when DEBUG is loggable, then rethrown so callers can tell a failed
            // parse from a real all-false status.
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, e.getMessage());
            }
            throw e;
        }
      
        return statusResponse;
    }

}

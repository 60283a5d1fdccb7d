package com.talrolio.mobile.bank.services.debitcard;

import android.content.Context;

import com.talrolio.mobile.bank.services.BankJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ServiceCallParams.PostCallParams;
import com.talrolio.mobile.common.shared.net.StrongReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.io.InputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

/**
 * Service call to change the card pin
 */
public class ChangePinServiceCall extends BankJsonResponseMappingNetworkServiceCall {

    /**
     * Wraps the caller's callback; getHandler returns it so the ChangePinRequest result reaches
     * it.
     */
    private final TypedReferenceHandler<ChangePinRequest>					referenceHandler;

    /**
     * Sends every success through parseResponse so a 204 does not try to map an empty body.
     */
    @Override
    protected Object parseSuccessResponse(int statusCode, Map headers,
            InputStream bodyInputStream) throws IOException {
        return parseResponse(statusCode, headers, bodyInputStream);
    }

    /**
     * Constructor sets the service URL, and establishes the request object 
     * and callback handler.
     * 
     * @param context
     *            Current context.
     * @param handler
     *            Request Object that listens for the service response
     *            Will return a ChangePinRequest Object in onRequestComplete
     */
    public ChangePinServiceCall(final Context context, final AsyncCallback<ChangePinRequest> handler,
            final ChangePinRequest request, final Debitcard debit ) {
    	// No session is required; the POST body is the ChangePinRequest, and the response is
    	// mapped back into the same type.
    	super( context, 
    		     new PostCallParams( buildChangePinUrl( debit ) ) {
    		        {
    		          requiresSessionForRequest = false;
    		          errorResponseParser = BankErrorResponseParser.instance();
    		          sendDeviceIdentifiers = true;
    		          body = request;
    		        }
    		      },
    		      ChangePinRequest.class );
        this.referenceHandler = new StrongReferenceHandler<ChangePinRequest>(handler);
    }
    
    /**
     * Build the change pin URL from the card's links, or "/" if there is none.
     *
     * @param debitcard debit card http response object.
     */
    private static String buildChangePinUrl( final Debitcard debitcard ) {
    	final StringBuilder activateUrl = new StringBuilder();
        // A null card, null links, a missing "debitcard:change_pin" entry, or a null or empty url
        // all fall back to "/".
        if( debitcard != null && debitcard.links != null &&
        		debitcard.links.get( "debitcard:change_pin" ) != null && !CommonUtils.isNullOrEmpty( debitcard.links.get( "debitcard:change_pin" ).url ) ) {
        	activateUrl.append( debitcard.links.get( "debitcard:change_pin" ).url );
        } else {
        	activateUrl.append( "/" );
        }
        
        return activateUrl.toString();
    }

    /**
     * Translate a json response from the server to the correct java object.
     * 
     * @param httpStatusCode
     *            http status code
     * 
     * @param headers
     *            http headers object
     * 
     * @param httpResponse
     *            The response body stream returned by the server. We will
     *            parse this data into a ChangePinRequest and return that object.
     * @return A deserialized ChangePinRequest.
     * 
     */
    protected ChangePinRequest parseResponse( final int httpStatusCode, final Map<String,List<String>> headers,
            final InputStream httpResponse ) throws IOException {
    	ChangePinRequest debitcard = null;
        // A 204 yields a fresh ChangePinRequest with noContent set, so the callback never needs a
        // body.
        if( HttpURLConnection.HTTP_NO_CONTENT == httpStatusCode ) {
        	debitcard = new ChangePinRequest();
        	debitcard.noContent = true;
        } else {
        	// Calls the base parser directly; the overridden parseSuccessResponse would route back
        	// here.
        	debitcard = (ChangePinRequest) super.parseSuccessResponse(httpStatusCode, headers, httpResponse );
        }

        return debitcard;
    }

    /**
     * Get the reference handler
     * 
     * @return Developer must return a valid callback handler for the request
     */
    @Override
    protected TypedReferenceHandler<ChangePinRequest> getHandler() {
        return referenceHandler;
    }
}

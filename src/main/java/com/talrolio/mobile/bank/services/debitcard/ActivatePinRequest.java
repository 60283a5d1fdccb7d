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
 * Service call to activate/store card pin
 */
public class ActivatePinRequest extends BankJsonResponseMappingNetworkServiceCall {

    /**
     * Wraps the caller's callback; getHandler returns it so the parsed Debitcard reaches that
     * callback.
     */
    private final TypedReferenceHandler<Debitcard>					referenceHandler;

    /**
     * Sends every success through parseResponse so a 204 gives a Debitcard instead of mapping an
     * empty body.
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
     *            Will return a Debitcard Object in onRequestComplete
     */
    public ActivatePinRequest(final Context context, final AsyncCallback<Debitcard> handler,
            final ChangePinRequest request, final Debitcard debit ) {
    	// No session is required; the request body carries the ChangePinRequest, and the URL comes
    	// from the card's own links.
    	super( context, 
    		     new PostCallParams( buildActivateUrl( debit ) ) {
    		        {
    		          requiresSessionForRequest = false;
    		          errorResponseParser = BankErrorResponseParser.instance();
    		          sendDeviceIdentifiers = true;
    		          body = request;
    		        }
    		      },
    		      Debitcard.class );
        this.referenceHandler = new StrongReferenceHandler<Debitcard>(handler);
    }
    
    /**
     * Same call without a request body, for activating a card when no PIN is sent.
     */
    public ActivatePinRequest(final Context context, final AsyncCallback<Debitcard> handler,
            final Debitcard debit ) {
    	super( context, 
    		     new PostCallParams( buildActivateUrl(debit ) ) {
    		        {
    		          requiresSessionForRequest = false;
    		          errorResponseParser = BankErrorResponseParser.instance();
    		          sendDeviceIdentifiers = true;
    		        }
    		      },
    		      Debitcard.class );
        this.referenceHandler = new StrongReferenceHandler<Debitcard>(handler);
    }

    /**
     * Build the activate card URL from the card's links, or "/" if there is none.
     *
     * @param debitcard debit card http response object.
     */
    private static String buildActivateUrl( final Debitcard debitcard ) {
    	final StringBuilder activateUrl = new StringBuilder();
        // Each lookup is guarded: a null card, a null links map, a missing "debitcard:activate"
        // entry, or a null or empty url all fall back to "/".
        if( debitcard != null && debitcard.links != null &&
        		debitcard.links.get( "debitcard:activate" ) != null && !CommonUtils.isNullOrEmpty( debitcard.links.get( "debitcard:activate" ).url ) ) {
        	activateUrl.append( debitcard.links.get( "debitcard:activate" ).url );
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
     *            parse this data into a Debitcard and return that object.
     * @return A deserialized Debitcard, or an empty one when there is no content.
     * 
     */
    protected Debitcard parseResponse( final int httpStatusCode, final Map<String,List<String>> headers,
            final InputStream httpResponse ) throws IOException {
    	Debitcard debitcard = null;
        // HTTP 204 has no body to map, so a new Debitcard flagged with noContent is returned
        // instead.
        if( HttpURLConnection.HTTP_NO_CONTENT == httpStatusCode ) {
        	debitcard = new Debitcard();
        	debitcard.noContent = true;
        } else {
        	// Calls the base parser directly; calling this class's parseSuccessResponse here would
        	// loop back into parseResponse.
        	debitcard = (Debitcard) super.parseSuccessResponse(httpStatusCode, headers, httpResponse );
        }

        return debitcard;
    }

    /**
     * Get the reference handler
     * 
     * @return Developer must return a valid callback handler for the request
     */
    @Override
    protected TypedReferenceHandler<Debitcard> getHandler() {
        return referenceHandler;
    }
}

/*
 * Posts an EncryptPinRequest to the card's encrypt_pin link and delivers the parsed
 * EncryptPinResponse to the caller's callback. The constructor fixes the URL, headers and body
 * before anything is sent. The framework later calls parseSuccessResponse, which goes through
 * parseResponse, and getHandler supplies the callback that receives the result.
 */
package com.talrolio.mobile.bank.services.debitcard;

import android.content.Context;

import com.talrolio.mobile.bank.services.BankJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ServiceCallParams.PostCallParams;
import com.talrolio.mobile.common.shared.net.StrongReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EncryptChangePinServiceCall extends BankJsonResponseMappingNetworkServiceCall {

	/**
	 * A strong reference, so the callback stays reachable for as long as this call object is.
	 */
	private final TypedReferenceHandler<EncryptPinResponse>					referenceHandler;
	
	 @Override
	 protected Object parseSuccessResponse(int statusCode, @SuppressWarnings("rawtypes") final Map headers,
       InputStream bodyInputStream) {
		 return parseResponse(statusCode, headers, bodyInputStream);
		}
	 
	 public EncryptChangePinServiceCall(final Context context, final AsyncCallback<EncryptPinResponse> handler,
	            final EncryptPinRequest request, final Debitcard debit ) {
	    	super( context, 
	    		     new PostCallParams( buildEncryptPinUrl( debit ) ) {
	    		        {
	    		          requiresSessionForRequest = false;
	    		          errorResponseParser = BankErrorResponseParser.instance();
	    		          // A new header map is built for each call object and carries a fixed
	    		          // Origin header.
	    		          headers = new HashMap<String, String>();
	    	              headers.put("Origin",
	    	                        "https://www.origin.example");
	    		          sendDeviceIdentifiers = true;
	    		          body = request;
	    		        }
	    		      },
	    		      EncryptPinResponse.class );
	        this.referenceHandler = new StrongReferenceHandler<EncryptPinResponse>(handler);
	    }
	 
	 /**
	  * Returns the encrypt_pin link url, or "/" when the card, its links, the entry or its url is
	  * null; an empty url string is returned as it is.
	  */
	 private static String buildEncryptPinUrl( final Debitcard debitcard ) {
	    	return debitcard != null && debitcard.links != null &&
	        		debitcard.links.get( "debitcard:encrypt_pin" ) != null
	                && debitcard.links.get("debitcard:encrypt_pin").url != null 
		        	? debitcard.links.get( "debitcard:encrypt_pin" ).url :"/";
	    }
	 
	 protected EncryptPinResponse parseResponse(final int httpStatusCode,
	            final Map<String, List<String>> headers, final InputStream httpResponse) {

	        // An IOException while parsing is rethrown unchecked, not returned as this default instance.
	        EncryptPinResponse data = new EncryptPinResponse();
	        try {
	            data = (EncryptPinResponse) super.parseSuccessResponse(httpStatusCode, headers, httpResponse);
	           	            
	        } catch (final IOException e) {
	            // An IOException from parsing becomes an unchecked IllegalStateException that
	            // keeps the cause, since this method's signature declares no checked exceptions.
	            throw new IllegalStateException("Unable to parse encrypt PIN response", e);
	        }

	        return data;
	    }

	 @Override
	 protected TypedReferenceHandler<EncryptPinResponse> getHandler() {
		 return referenceHandler;
	 }
}

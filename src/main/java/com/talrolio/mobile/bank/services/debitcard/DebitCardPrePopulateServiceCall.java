package com.talrolio.mobile.bank.services.debitcard;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.talrolio.mobile.bank.services.BankUnamedListJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ServiceCallParams.GetCallParams;
import com.talrolio.mobile.common.shared.net.StrongReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * GET of the user's debit cards; the body is a bare JSON array, mapped into DebitCardList of
 * Debitcard items.
 */
public class DebitCardPrePopulateServiceCall extends
		BankUnamedListJsonResponseMappingNetworkServiceCall {

	private final TypedReferenceHandler<DebitCardList>					referenceHandler;
    private final static String logTag = DebitCardPrePopulateServiceCall.class.getSimpleName();
	/**
	 * Read timeout in seconds, so 300 allows five minutes.
	 */
	static int defaultTimeout = 300;
    final Activity activity = DiscoverActivityManager.getActiveActivity();
    
	 /**
	  * Sends every success through parseResponse so the list is filtered and cached before
	  * delivery.
	  */
	 @Override
	    protected Object parseSuccessResponse(int statusCode, Map headers,
	            InputStream bodyInputStream) {
	        return parseResponse(statusCode, headers, bodyInputStream);
	    }
	
	/**
     * Constructor sets the service URL, and establishes the request object and
     * callback handler.
     * 
     * @param context
     *            Current context.
     * @param handler
     *            Request Object that listens for the service response Will
     *            return a DebitCardList Object in onRequestComplete
     */
    public DebitCardPrePopulateServiceCall(final Context context,
            final AsyncCallback<DebitCardList> handler) {
        // Unlike the PIN calls, this request needs an existing session and does not clear it
        // first.
        super(context, new GetCallParams(BankUrlManager.getDebitCardsUrl()) {
            {
                clearsSessionBeforeRequest = false;
                requiresSessionForRequest = true;
                sendDeviceIdentifiers = true;
                errorResponseParser = BankErrorResponseParser.instance();
                headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                readTimeoutSeconds = defaultTimeout;
            }
        }, DebitCardList.class, Debitcard.class);
        this.referenceHandler = new StrongReferenceHandler<DebitCardList>(
                handler);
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
     *            parse this data into a debitCardList and return that object.
     * @return A deserialized DebitcardList.
     * 
     */
    protected DebitCardList parseResponse(final int httpStatusCode,
            final Map<String, List<String>> headers,
            final InputStream httpResponse) {
        // A list object is returned only when reading and processing succeed; failures propagate.
        final DebitCardList debitCardList = new DebitCardList();

        try {
            debitCardList.debitcard = super.parseUnamedList(httpResponse);
            // Sorting, filtering, session storage and image downloads all finish here, before the
            // handler receives the list.
            DebitCardHelper.instance().DebitCardParse(debitCardList);
        } catch (final RuntimeException e) {

            // The failure is logged only when the tag is loggable at DEBUG, then rethrown so
            // the caller sees the error.
            if (Log.isLoggable(logTag, Log.DEBUG)) {
                Log.d(logTag, e.getMessage());
            }
            throw e;
        }
        return debitCardList;
    }

    /**
     * Get the reference handler
     * 
     * @return Developer must return a valid callback handler for the request
     */
    @Override
	protected TypedReferenceHandler<DebitCardList> getHandler() {
        return referenceHandler;
    }
    
    @Override
    public boolean isCancellable() {
           return super.isCancellable();
    }

}

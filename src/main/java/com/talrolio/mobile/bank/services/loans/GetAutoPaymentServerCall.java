/*
 * Network call that fetches an automatic loan payment plan, maps the JSON body to PaymentPlan and
 * passes the result to the caller's callback through a SimpleReferenceHandler. The constructor
 * picks the URL, sets the request flags and keeps the account id. On success, parseSuccessResponse
 * routes to parsePaymentPlan. That method builds the plan's previous account list and adds an
 * error modal when the status is unexpected.
 */
package com.talrolio.mobile.bank.services.loans;

import android.content.Context;
import android.util.Log;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.services.BankJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ServiceCallParams.GetCallParams;
import com.talrolio.mobile.common.shared.net.SimpleReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * A server call to get the automatic loan payment plan from server. Returns an instance
 * of {@link PaymentPlan} model if call was successful. 
 * 
 *
 */
public class GetAutoPaymentServerCall extends BankJsonResponseMappingNetworkServiceCall {

    /**
     * A logging tag for our logging operations.
     */
    private static final String logTag = GetAutoPaymentServerCall.class.getSimpleName();
    
    private final TypedReferenceHandler<PaymentPlan> handler;
    
    /**
     * Starts empty and is set from the constructor's accountid. It is only read back through
     * getAccountId.
     */
    private String accountId="";

    /**
     * Constructor.
     * 
     * @param context
     *            An instance of the environment in which this call is being
     *            executed.
     * @param callback
     *            The asynchronous call back that will be called when a response is 
     *            returned from the server
     *    
     */
    public GetAutoPaymentServerCall(final Context context,
    		final AsyncCallback<PaymentPlan> callback , final String url, final String accountid) {
        // resolveUrl is static because it runs before super. The anonymous GetCallParams subclass
        // sets three flags in its initializer: do not clear the session before the request,
        // require a session, and send device identifiers.
        super(context, new GetCallParams(resolveUrl(url,accountid)) {{
        	clearsSessionBeforeRequest = false;requiresSessionForRequest = true;sendDeviceIdentifiers = true;
        }}, PaymentPlan.class);
        this.handler = new SimpleReferenceHandler<PaymentPlan>(callback);
        this.accountId=accountid;
    }
    
    private static String resolveUrl(final String url, final String accountId) {
    	// A null url falls back to the api_auto_loans_url string resource, formatted with
    	// accountId. Any other url, even an empty one, is used as given.
    	if (url == null) {    		
    		return String.format(DiscoverActivityManager.getString(R.string.api_auto_loans_url), accountId);
    	} else {
    		return url;
    	}
    }

    @Override
    protected TypedReferenceHandler<PaymentPlan> getHandler() {
        return handler;
    }

    @Override
    protected Object parseSuccessResponse(final int statusCode,
            final Map headers, final InputStream payload) {
        return parsePaymentPlan(statusCode, headers, payload);
    }

    /**
     * Parses the input stream and populates the PaymentPlan model.
     */
	protected PaymentPlan parsePaymentPlan(final int statusCode, final Map<String, List<String>> headers,
			final InputStream payload) {

		// Starts with an empty plan, so an IOException during mapping returns that blank plan
		// rather than null.
		PaymentPlan modifyPaymentResponse = new PaymentPlan();
		try {
	        	modifyPaymentResponse = (PaymentPlan) super.parseSuccessResponse(statusCode, headers, payload);
	        	// The account passed on is nextPayment.fromAccount only when both nextPayment and
	        	// its fromAccount exist. Otherwise null is passed, and data.previousaccount is
	        	// built from the saved accounts alone.
	        	if (modifyPaymentResponse.nextPayment == null) modifyPaymentResponse
	        	.data.getpreviouspaymentaccount(null);
	        	else if(modifyPaymentResponse.nextPayment.fromAccount == null)
	        		modifyPaymentResponse
		        	.data.getpreviouspaymentaccount(null);
	        	
	        	else
	        		modifyPaymentResponse
	        	.data.getpreviouspaymentaccount(modifyPaymentResponse.nextPayment.fromAccount);
	            // When the status is neither enrolled nor unenrolled and the server sent no modal,
	            // one is built here. For example, a status of pending gives a modal with code
	            // pending, the response message and the title Scheduling Error.
	            if(!modifyPaymentResponse.status.equals("enrolled") && !modifyPaymentResponse.status.equals("unenrolled") && modifyPaymentResponse.modal == null ){
	                	   modifyPaymentResponse.modal = new LoanModal();
	                	   modifyPaymentResponse.modal.message = modifyPaymentResponse.message;
	                	   modifyPaymentResponse.modal.code = modifyPaymentResponse.status;
	                	   modifyPaymentResponse.modal.title = "Scheduling Error";
	                   }
	    
	        } catch (final IOException e) {
	            // The exception message is logged only when debug logging is enabled for this tag,
	            // and the exception is not rethrown.
	            if (Log.isLoggable(logTag, Log.DEBUG)) {
	                Log.d(logTag, e.getMessage());
	            }
	        }
		return modifyPaymentResponse;
	}

    /**
     * @return the accountId
     */
    public String getAccountId() {
        return accountId;
    }
}

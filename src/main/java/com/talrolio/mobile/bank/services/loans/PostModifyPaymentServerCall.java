package com.talrolio.mobile.bank.services.loans;

import android.content.Context;
import android.util.Log;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.services.BankJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.bank.services.XHttpMethodOverrideValues;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ServiceCallParams.PostCallParams;
import com.talrolio.mobile.common.shared.net.SimpleReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * POST Modify Payment request that, given accountId and paymentId will edit given loan information
 * accordingly
 * @ingroup LoanServices
 */
public class PostModifyPaymentServerCall extends BankJsonResponseMappingNetworkServiceCall {

    private static final String logTag = PostModifyPaymentServerCall.class.getSimpleName();
    private final TypedReferenceHandler<LoanPaymentResults> resultHandler;
    private final String accountId;
    private final String paymentId;

    /**
     * Construction provides both state handler and
     * parameters for consumed JSON.
     *
     * @param context
     *            The service transaction state handler.
     * @param callback
     *            The object that will parse the WSResult and returns the result.
     */
    public PostModifyPaymentServerCall( final Context context,
            final AsyncCallback<LoanPaymentResults> callback, final LoanPayment loanPayment,
            final String accountId, final String paymentId, final String nextPaymentLink, final boolean warningAccepted) {
        // Sent as a POST whose X-HTTP-Method-Override header asks the server to treat it as a PUT,
        // with loanPayment as the body that replaces the payment.
        super(context, new PostCallParams(buildUrl(accountId, paymentId, nextPaymentLink, warningAccepted)) {
        	{
        		// The call runs without a session but sends device identifiers and is flagged as a
        		// loan request.
        		requiresSessionForRequest = false;
        		sendDeviceIdentifiers = true;
        		isLoanRequest = true;
        		headers = new HashMap<String, String>();
        		headers.put("X-HTTP-Method-Override", XHttpMethodOverrideValues.PUT.toString());
        		errorResponseParser = BankErrorResponseParser.instance();
        		/* Set the PUT 'Body' for payment being made */
        		this.body = loanPayment;
        	}
        },
        LoanPaymentResults.class);
        // Base-class parsing reports its result to the callback through this handler.
        resultHandler = new SimpleReferenceHandler<LoanPaymentResults>(callback);
        this.accountId = accountId;
        this.paymentId = paymentId;
    }

    /**
     * Method to build the request URL for the Post Modify Payment request.
     * Uses the next payment link if given, otherwise builds the URL from accountId and paymentId.
     * The warningAccepted flag is appended as a query parameter.
     * @return String     requestUrl
     */
    private static String buildUrl(final String accountId, final String paymentId, final String nextPaymentLink, final Boolean warningAccepted) {
    	StringBuilder urlBuilder = null;
    	// A non-null nextPaymentLink is used as the whole base URL, and accountId and paymentId
    	// are then ignored.
    	if (nextPaymentLink == null) {
            final String requestUrl = String.format(DiscoverActivityManager.getString(
            		R.string.api_one_edit_loans_url),
            		accountId,
            		paymentId);
            urlBuilder = new StringBuilder(requestUrl);
            urlBuilder.append(paymentId);
    	} else {
    		urlBuilder = new StringBuilder(nextPaymentLink);
    	}
    	// The flag is appended after "?", so the base URL must not already carry a query string.
    	// For example, "/loans/1/payments/2" with true gives
    	// "/loans/1/payments/2?warningAccepted=true".
    	urlBuilder.append("?warningAccepted=").append(warningAccepted);
    	return urlBuilder.toString();
    }
    
	public String getAccountId() {
		return accountId;
	}


	@Override
	protected TypedReferenceHandler< LoanPaymentResults > getHandler() {
		return resultHandler;
	}

	/**
	 * Method to Parse the response to the Post Payment Server request. Returns
	 * the parsed response as a Post Payment Server Response instance.
	 *
	 * @param responseCode
	 *            The HTTP server response code.
	 * @param map
	 *            HTTP Header values.
	 * @param in
	 *            InputStream of the body of the response.
	 * @return a Post Payment Server Response instance representing the
	 *         respected JSON response.
	 */
	protected LoanPaymentResults parseResults(final int responseCode,
			final Map<String, List<String>> map, final InputStream in) throws IOException {
		// If parsing throws IOException, it is logged at DEBUG level and passed on, so the call
		// fails and its callback hears of the failure instead of getting a result.
		LoanPaymentResults retVal = null;
		try {
            retVal = (LoanPaymentResults) super.parseSuccessResponse(responseCode, map, in);
        } catch( final IOException e ) {
            if( Log.isLoggable(logTag, Log.DEBUG) ) {
                Log.d(logTag, e.getMessage());
            }
            throw e;
        }
		return retVal;
	}

	/**
	 * Base-class parsing is routed through parseResults. Its super call goes to the base class, so
	 * the two methods do not recurse.
	 */
	@Override
	protected Object parseSuccessResponse(int responseCode, Map map, InputStream in) throws IOException {
		return parseResults(responseCode, map, in);
	}
}

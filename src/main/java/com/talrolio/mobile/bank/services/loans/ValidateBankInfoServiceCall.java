package com.talrolio.mobile.bank.services.loans;

import android.content.Context;
import android.util.Log;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.services.BankJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ServiceCallParams.PostCallParams;
import com.talrolio.mobile.common.shared.net.SimpleReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * Validate Bank Info POST request. Simply passes in needed parameters for a bank info validation request
 * to the handler for processing. Returns the parsed server's response.
 * @ingroup LoanServices
 */
public class ValidateBankInfoServiceCall extends BankJsonResponseMappingNetworkServiceCall {

    /**
     * Log tag.
     */
    private static final String logTag = MakeLoanPaymentServiceCall.class.getSimpleName();
    private final TypedReferenceHandler<BankInfoResult> resultHandler;

    /**
     * Construction provides both state handler and
     * parameters for consumed JSON.
     *
     * @param context
     *            The service transaction state handler.
     * @param callback
     *            The object that will parse the WSResult and returns the result.
     */
    public ValidateBankInfoServiceCall( final Context context,
            final AsyncCallback< BankInfoResult > callback, final BankInfo bankInfo ) {
        // The bankInfo is the POST body. No session is required, device identifiers are sent, and
        // the call is marked as a loan request.
        super(context, new PostCallParams(buildUrl()) {
            {
                requiresSessionForRequest = false;
                sendDeviceIdentifiers = true;
                isLoanRequest = true;
                errorResponseParser = BankErrorResponseParser.instance();
                /* Set the POST 'Body' */
                this.body = bankInfo;
            }
        },
        BankInfoResult.class );

        // The callback receives the parsed BankInfoResult through this handler.
        resultHandler = new SimpleReferenceHandler< BankInfoResult >(callback);
    }
    
    /**
     * Method to build the request URL for the Validate Bank Info request.
     *     
     * @return String     requestUrl
     */
    private static String buildUrl() {
        // The URL registered under this key is used first, and the string resource is the fallback
        // when BankUrlManager returns null for it.
        final String requestUrl = "validate-bank-account";
        final String temp = BankUrlManager.getLink(requestUrl);
        return temp == null ? DiscoverActivityManager.getString(R.string.api_validate_bank_info_url) : temp;
    }

    /**
     * Method to Parse the response to the Validate Bank Info POST request. Returns
     * the parsed response as a BankInfoResult instance.
     *
     * @param responseCode
     *            The HTTP server response code.
     * @param map
     *            HTTP Header values.
     * @param in
     *            InputStream of the body of the response.
     * @return a BankInfoResult instance representing the
     *         respected JSON response.
     */
    protected BankInfoResult parseResults(final int responseCode,
            final Map<String, List<String>> map, final InputStream in) {
        // If parsing throws IOException, the callback gets this empty BankInfoResult instead of
        // null, and the error is logged only at DEBUG level.
        BankInfoResult retVal = new BankInfoResult();
        try {
            retVal = (BankInfoResult) super.parseSuccessResponse(responseCode, map, in);
        } catch( final IOException e ) {
            if( Log.isLoggable(logTag, Log.DEBUG) ) {
                Log.d(logTag, e.getMessage());
            }
        }
        return retVal;
    }

    @Override
    protected TypedReferenceHandler<BankInfoResult> getHandler() {
        return resultHandler;
    }

    /**
     * Base-class parsing is routed through parseResults, and its super call reaches the base
     * class, so there is no recursion.
     */
    @Override
    protected Object parseSuccessResponse(int responseCode, Map map, InputStream in) {
        return parseResults(responseCode, map, in);
    }
}

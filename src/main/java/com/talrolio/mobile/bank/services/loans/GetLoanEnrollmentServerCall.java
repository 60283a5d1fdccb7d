/*
 * Fetches a loan's enrollment and payment data and normalises its status and modal before
 * returning it. The constructor builds the URL, wraps it in LoanEnrollmentParams and keeps a
 * SimpleReferenceHandler around the listener for getHandler. parseSuccessResponse hands off to
 * parseEnrollmentResponse, which lets the base class map the JSON into a Loan and then adjusts it.
 */
package com.talrolio.mobile.bank.services.loans;

import android.content.Context;
import android.util.Log;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.services.BankJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.SimpleReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * 
 * Class used to get the loan data for a payment.
 * 
 */
public class GetLoanEnrollmentServerCall extends
        BankJsonResponseMappingNetworkServiceCall<Loan> {

    private static final String TAG = GetLoanEnrollmentServerCall.class
            .getSimpleName();
    private final TypedReferenceHandler<Loan> handler;
    private String accountId;

    /**
     * Constructor for the GetLoanEnrollmentServerCall
     * 
     * @param context
     * @param listener
     * @param url
     *            url to call, or null to build it from accountId
     * @param accountId
     */
    public GetLoanEnrollmentServerCall(Context context,
            AsyncCallback<Loan> listener, String url, String accountId) {
        super(context, new LoanEnrollmentParams(buildEnrollmentUrl(url,
                accountId)), Loan.class);
        handler = new SimpleReferenceHandler<Loan>(listener);
        this.accountId = accountId;
    }

    /**
     * A non-null url is used as given; otherwise the new-loans URL resource is formatted with
     * accountId. No query string is added here, unlike the payment URL builders.
     */
    private static String buildEnrollmentUrl(final String url,
            String accountId) {
        String uri = null;
        if (url == null) {
            uri = String.format(
                    DiscoverActivityManager.getString(R.string.api_loans_new_url),
                    accountId);
        } else {
            uri = url;
        }
        return uri;
    }

    @Override
    protected TypedReferenceHandler<Loan> getHandler() {
        return handler;
    }

    @Override
    protected Loan parseSuccessResponse(final int responseCode,
            final Map headers, final InputStream responseBody) {

        return parseEnrollmentResponse(responseCode, headers, responseBody);
    }

    /**
     * This method will parse the loan enrollment response
     * 
     * @param responseCode
     * @param headers
     * @param responseBody
     * @return the parsed object
     */
    protected Loan parseEnrollmentResponse(int responseCode,
            Map<String, List<String>> headers, InputStream responseBody) {

        // Stays an empty Loan if mapping throws an IOException, so the caller gets an object with
        // null fields rather than null.
        Loan jsonObj = new Loan();

        try {
            jsonObj = super.parseSuccessResponse(responseCode, headers,
                    responseBody);
            
            // The return value is dropped. The call refills data.previousaccount from
            // previousPaymentAccounts, or from lastPaymentAccount when that list is empty, so the
            // list is ready for later readers.
            jsonObj.data.getpreviouspaymentaccount();

            // A refusal without a server-sent modal gets one built from the message and status
            // under the title "Scheduling Error".
            if (!jsonObj.status.equals("allowed")
                    && jsonObj.modal == null) {
                jsonObj.modal = new LoanModal();
                jsonObj.modal.message = jsonObj.message;
                jsonObj.modal.code = jsonObj.status;
                jsonObj.modal.title = "Scheduling Error";
            } else if (jsonObj.modal != null) {
                // When the server did send a modal, status is overwritten with a single space, so
                // it no longer equals "allowed" even if it did before. A missing title gets the
                // same default as above.
                jsonObj.status = " ";
                if (jsonObj.modal.title == null) {
                    jsonObj.modal.title = "Scheduling Error";
                }
            }
        
        } catch (IOException e) {
            // Logged only when debug logging is on for the tag; the empty Loan is then returned.
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, e.getMessage());
            }
        }
        
        return jsonObj;
    }

    /**
     * @return the accountId
     */
    public String getAccountId() {
        return accountId;
    }

}

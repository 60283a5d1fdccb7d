/*
 * Fetches edit-payment data for a loan and adjusts it before it is returned. The constructor
 * resolves the URL, wraps it in EditPaymentParams and wires the listener into a
 * SimpleReferenceHandler that getHandler hands to the base class. On a successful response,
 * parseSuccessResponse routes to parseEditPaymentResponse. That method lets the base class map the
 * JSON, reconciles the chosen from account with the known payment accounts, and fills in an error
 * modal when editing is not allowed.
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
 * Class used to get the data for editing a loan payment.
 * 
 */
public class GetEditPaymentServerCall extends BankJsonResponseMappingNetworkServiceCall<EditPaymentData> {

    private static final String TAG = GetEditPaymentServerCall.class.getSimpleName();
    private final TypedReferenceHandler<EditPaymentData> handler;
    private String accountId;
    private String loanId;

    /**
     * Constructor for the GetEditPaymentServerCall
     * 
     * @param context
     * @param listener
     * @param url
     *            url to call, or null to build it from accountId and loanId
     * @param accountId
     * @param loanId
     */
    public GetEditPaymentServerCall(Context context, AsyncCallback<EditPaymentData> listener, String url, String accountId, String loanId) {
        // buildEditPaymentUrl is static so it can run inside the super call, before the instance
        // fields exist.
        super(context, new EditPaymentParams(buildEditPaymentUrl(url,
                accountId, loanId)), EditPaymentData.class);
        handler = new SimpleReferenceHandler<EditPaymentData>(listener);
        this.accountId = accountId;
        this.loanId = loanId;
    }

    /**
     * A supplied url is used unchanged. Only when it is null is the string resource formatted with
     * accountId and loanId, after which loanId is appended once more to the formatted text.
     */
    private static String buildEditPaymentUrl(final String url, String accountId, String loanId) {
        String uri = null;
        if (url == null) {
            uri = String.format(
                    DiscoverActivityManager.getString(R.string.api_one_edit_loans_url),
                    accountId, loanId);
            StringBuilder builder = new StringBuilder(uri);
            builder.append(loanId);

            uri = builder.toString();
        } else {
            uri = url;
        }

        return uri;
    }

    @Override
    protected TypedReferenceHandler<EditPaymentData> getHandler() {
        return handler;
    }

    @Override
    protected EditPaymentData parseSuccessResponse(final int responseCode,
            final Map headers, final InputStream responseBody) {

        // Keeps the base class's raw Map signature and hands the headers on to the typed parsing
        // method.
        return parseEditPaymentResponse(responseCode, headers, responseBody);
    }

    /**
     * This method will parse the edit payment response
     * 
     * @param responseCode
     * @param headers
     * @param responseBody
     * @return the parsed object
     */
    protected EditPaymentData parseEditPaymentResponse(int responseCode,
            Map<String, List<String>> headers, InputStream responseBody) {

        // Starts from an empty object, so an IOException during mapping still returns a non-null
        // EditPaymentData whose fields are unset.
        EditPaymentData jsonObj = new EditPaymentData();

        try {
            jsonObj = super.parseSuccessResponse(responseCode, headers,
                    responseBody);

            // Collects the known payment accounts from the eligibility data; the matching below
            // walks this list.
            final List<LastPaymentAccount> previousaccount = jsonObj.modifyEligibility.data
                    .getpreviouspaymentaccount();

            if (jsonObj != null && jsonObj.fromAccount != null) {
                // With no known accounts, the from account is added to data.previousaccount so the
                // account list offered for editing is not empty.
                if (previousaccount.size() == 0) {
                    jsonObj.modifyEligibility.data.previousaccount
                            .add(jsonObj.fromAccount);
                }
                // Copies the id of the first matching account; adds the from account when none matches
                boolean matched = false;
                for (int j = 0; j < previousaccount.size(); j++) {
                    // An entry matches only when both the routing number and the account number
                    // ending agree. For example, the same routing number with endings 1234 and
                    // 5678 is no match.
                    if (jsonObj.fromAccount.routingNumber
                            .equals(previousaccount.get(j).routingNumber)
                            && jsonObj.fromAccount.accountNumber.ending
                                    .equals(previousaccount.get(j).accountNumber.ending)) {
                        jsonObj.fromAccount.idOfAccountLoan = previousaccount
                                .get(j).idOfAccountLoan;
                        matched = true;
                        break;
                    }
                }
                if (!matched) {
                    // Added once, only after no known account matched.
                    jsonObj.modifyEligibility.data.previousaccount
                            .add(jsonObj.fromAccount);
                }
            }

            // A status other than "allowed" with no server-sent modal gets one built from the
            // message and status under a fixed title, so a refused edit reaches the caller with a
            // modal to show.
            if (!jsonObj.modifyEligibility.status.equals("allowed") && jsonObj.modifyEligibility.modal == null) {
                jsonObj.modifyEligibility.modal = new LoanModal();
                jsonObj.modifyEligibility.modal.message = jsonObj.modifyEligibility.message;
                jsonObj.modifyEligibility.modal.code = jsonObj.modifyEligibility.status;
                jsonObj.modifyEligibility.modal.title = "Scheduling Error";
            }

        } catch (IOException e) {
            // Mapping failures are logged only when debug logging is enabled for this tag; the
            // object is still returned.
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

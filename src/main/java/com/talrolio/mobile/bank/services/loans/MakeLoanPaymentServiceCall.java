/*
 * Submits a one-time loan payment and maps the reply into LoanPaymentResults. The constructor
 * builds the URL with the warningAccepted flag, wraps it and the LoanPayment in LoanPaymentParams,
 * and keeps a SimpleReferenceHandler around the listener for getHandler. On success,
 * parseSuccessResponse forwards to parsePaymentResponse, which leaves the JSON mapping to the base
 * class and changes nothing afterwards.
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
 * Class used to make one time payment API call.
 * 
 */
public class MakeLoanPaymentServiceCall extends
        BankJsonResponseMappingNetworkServiceCall<LoanPaymentResults> {

    private static final String TAG = MakeLoanPaymentServiceCall.class
            .getSimpleName();
    private final TypedReferenceHandler<LoanPaymentResults> handler;
    private final String accountId;
    private boolean paymentInProgress = false;

    public MakeLoanPaymentServiceCall(Context context,
            AsyncCallback<LoanPaymentResults> listener,
            LoanPayment loanPayment, String accountId, String url,
            boolean warningAccepted) {

        // buildPaymentUrl is static so it can run inside the super call, before the instance
        // fields are assigned.
        super(context, new LoanPaymentParams(buildPaymentUrl(accountId,
                url, warningAccepted), loanPayment), LoanPaymentResults.class);
        handler = new SimpleReferenceHandler<LoanPaymentResults>(listener);
        this.accountId = accountId;

    }

    /**
     * A given url replaces the formatted payments resource, but either way the warningAccepted
     * flag is appended as a query. For example, a base of <base> with true gives
     * <base>?warningAccepted=true.
     */
    private static String buildPaymentUrl(String accountId, String url,
            boolean warningAccepted) {

        String uri = null;
        if (url == null) {
            uri = String.format(
                    DiscoverActivityManager.getString(R.string.api_loans_payment_url),
                    accountId);
        } else {
            uri = url;
        }

        StringBuilder completeUrl = new StringBuilder(uri);
        completeUrl.append("?warningAccepted=").append(warningAccepted);

        return completeUrl.toString();

    }

    @Override
    protected LoanPaymentResults parseSuccessResponse(final int responseCode,
            final Map headers, final InputStream responseBody) {

        return parsePaymentResponse(responseCode, headers, responseBody);
    }
 
    protected LoanPaymentResults parsePaymentResponse(int responseCode,
            Map<String, List<String>> headers, InputStream responseBody) {

        // An IOException leaves this empty results object as the return value instead of null.
        LoanPaymentResults jsonObj = new LoanPaymentResults();
        try {
            jsonObj = super.parseSuccessResponse(responseCode, headers,
                    responseBody);

        } catch (IOException e) {
            // The failure is logged only when debug logging is enabled for this tag; nothing is
            // rethrown.
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, e.getMessage());
            }
        }
        return jsonObj;
    }

    @Override
    protected TypedReferenceHandler<LoanPaymentResults> getHandler() {
        return handler;
    }

    /** Gets the accountId for the payments */
    public String getAccountId() {
        return accountId;
    }

    /**
     * @return the paymentInProgress
     */
    public boolean isPaymentInProgress() {
        return paymentInProgress;
    }
}

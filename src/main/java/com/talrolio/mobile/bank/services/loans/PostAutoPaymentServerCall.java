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
 * Class used to make auto payment PUT API call there by updating payment method and date.
 * 
 */
public class PostAutoPaymentServerCall extends
        BankJsonResponseMappingNetworkServiceCall<UpdatePaymentPlanResults> {

    private static final String TAG = PostAutoPaymentServerCall.class
            .getSimpleName();
    private final String accountId;
    /**
     * When true, the parser returns null instead of reading the body.
     */
    public boolean ignoreResponse = false;
    /**
     * Changed only through the setter. The constructor's warningAccepted goes into the URL and
     * does not set this field.
     */
    private boolean warningAccepted = false;
    private final TypedReferenceHandler<UpdatePaymentPlanResults> handler;

    /**
     * Constructor for the PostAutoPaymentServerCall
     * 
     * @param context
     * @param listener
     * @param url
     * @param updatePaymentPlan
     * @param accountId
     * @param warningAccepted
     *            true if the user accepted the warnings
     */
    public PostAutoPaymentServerCall(Context context,
            AsyncCallback<UpdatePaymentPlanResults> listener, String url,
            UpdatePaymentPlan updatePaymentPlan, String accountId,
            boolean warningAccepted) {

        // Both constructors build the same URL and keep the same handler and accountId. Only the
        // params class differs.
        super(context, new AutoPaymentParams(buildAutoPaymentUrl(url,
                accountId, warningAccepted), updatePaymentPlan),
                UpdatePaymentPlanResults.class);
        handler = new SimpleReferenceHandler<UpdatePaymentPlanResults>(
                listener);

        this.accountId = accountId;

    }

    /**
     * The final boolean is not read. Calling this overload only selects AutoPaymentParamsExtended
     * over AutoPaymentParams.
     */
    public PostAutoPaymentServerCall(Context context,
            AsyncCallback<UpdatePaymentPlanResults> listener, String url,
            UpdatePaymentPlan updatePaymentPlan, String accountId,
            boolean warningAccepted, boolean noUse) {

        super(context, new AutoPaymentParamsExtended(buildAutoPaymentUrl(url,
                accountId, warningAccepted), updatePaymentPlan),
                UpdatePaymentPlanResults.class);
        handler = new SimpleReferenceHandler<UpdatePaymentPlanResults>(
                listener);

        this.accountId = accountId;

    }

    /**
     * warningAccepted is always appended as a query parameter, so a given url must not already
     * carry a query string. For example, base U with false gives U?warningAccepted=false.
     */
    private static String buildAutoPaymentUrl(String url, String accountId,
            boolean warningAccepted) {

        String uri = null;
        if (url == null) {
            uri = String
                    .format(DiscoverActivityManager
                            .getString(R.string.api_auto_loans_url), accountId);
        } else {
            uri = url;
        }

        StringBuilder completeUrl = new StringBuilder(uri);
        completeUrl.append("?warningAccepted=").append(warningAccepted);

        return completeUrl.toString();

    }

    /**
     * Gets whether this server call should ignore the response that comes from
     * the server.
     * 
     * @return true if the server response should be ignored, false if it should
     *         be processed. When true and the response comes from the server -
     *         a null object will be returned.
     */
    public boolean getIgnoreResponse() {

        return ignoreResponse;
    }

    /**
     * Sets whether this server call should ignore the response that comes from
     * the server
     * 
     * @param isIgnored
     *            true if the server response should be ignored, false if it
     *            should be processed. When true and the response comes from the
     *            server - null object will be returned.
     */
    public void setIgnoreResponse(final boolean isIgnored) {

        this.ignoreResponse = isIgnored;
    }

    @Override
    protected TypedReferenceHandler<UpdatePaymentPlanResults> getHandler() {
        return handler;
    }

    /** Gets the accountId for the account associated with the auto payment */
    public String getAccountId() {
        return accountId;
    }

    /**
     * Gets whether this server call should treat this as a follow up call.
     * 
     * @return this.warningAccepted
     */
    public boolean isWarningAccepted() {
        return warningAccepted;
    }

    /**
     * Sets whether this server call should treat this as a follow up call.
     * 
     * @param warningAccepted
     */
    public void setWarningAccepted(final boolean warningAccepted) {
        this.warningAccepted = warningAccepted;
    }

    @Override
    protected UpdatePaymentPlanResults parseSuccessResponse(final int responseCode,
            final Map headers, final InputStream responseBody) {

        return parseAutoPaymentResponse(responseCode, headers, responseBody);
    }

    /**
     * This method will parse the auto payment response
     * 
     * @param responseCode
     * @param headers
     * @param responseBody
     * @return the parsed object
     */
    protected UpdatePaymentPlanResults parseAutoPaymentResponse(
            int responseCode, Map<String, List<String>> headers,
            InputStream responseBody) {

        UpdatePaymentPlanResults updatePaymentPlanResults;

        // Ignoring the response returns null without reading the body. Otherwise a read failure is
        // logged at DEBUG, and an empty result is returned.
        if (!getIgnoreResponse()) {
            updatePaymentPlanResults = new UpdatePaymentPlanResults();
            try {
                updatePaymentPlanResults = super.parseSuccessResponse(
                        responseCode, headers, responseBody);
            } catch (IOException e) {
                if (Log.isLoggable(TAG, Log.DEBUG)) {
                    Log.d(TAG, e.getMessage());
                }
            }
        } else {
            updatePaymentPlanResults = null;
        }

        return updatePaymentPlanResults;
    }
}

/*
 * Sends a transfer-rewards request as an authenticated POST and maps the JSON reply to a
 * TransferRewardsResponse. The constructor fixes the call parameters and wraps the caller's
 * callback in a SimpleReferenceHandler, which getHandler hands back to the base class. Parsing is
 * delegated to the base class, and parse failures are logged and rethrown.
 */
package com.talrolio.mobile.bank.cashbackbonus;

import android.content.Context;
import android.util.Log;

import com.talrolio.mobile.bank.services.BankJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;
import com.talrolio.mobile.common.shared.net.SimpleReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class TransferRewardsServiceCall extends BankJsonResponseMappingNetworkServiceCall<TransferRewardsResponse> {

    private static final String TAG = TransferRewardsServiceCall.class.getSimpleName();
    private final TypedReferenceHandler<TransferRewardsResponse> handler;

    public TransferRewardsServiceCall(Context context,
    		AsyncCallback<TransferRewardsResponse> callback, final TransferRewardsRequest redeenRewardsRequest) {
        // Anonymous PostCallParams subclass whose initializer block keeps the existing session,
        // requires one, sends device identifiers, parses errors with BankErrorResponseParser and
        // posts the request object as the body.
        super(context, new ServiceCallParams.PostCallParams(getUrl()) {
            {
                clearsSessionBeforeRequest = false;
                requiresSessionForRequest = true;
                sendDeviceIdentifiers = true;
                errorResponseParser = BankErrorResponseParser.instance();
                body = redeenRewardsRequest;
            }
        }, TransferRewardsResponse.class);

        handler = new SimpleReferenceHandler<TransferRewardsResponse>(callback);
    }

    @Override
    protected TypedReferenceHandler<TransferRewardsResponse> getHandler() {
        return handler;
    }

    /**
     * Static because it is evaluated inside the super(...) arguments, before the instance exists.
     * The URL comes from the api_redemption_as_cash_url string resource.
     */
    private static String getUrl() {
        final String url = DiscoverActivityManager.getString(com.talrolio.mobile.bank.R.string.api_redemption_as_cash_url);

        return url;
    }

    @Override
    protected TransferRewardsResponse parseSuccessResponse(final int statusCode, final Map<String, List<String>> headers,
            final InputStream body) throws IOException {
        // If parsing throws IOException, the message is logged at DEBUG level and the exception
        // is passed on to the caller.
        TransferRewardsResponse results = new TransferRewardsResponse();
        try {
            // The default instance made above is always either replaced here or dropped by a
            // throw, so it never reaches the caller.
            results = super.parseSuccessResponse(statusCode, headers, body);
        } catch (final IOException e) {
            if(Log.isLoggable(TAG, Log.DEBUG)){
                Log.d(TAG, e.getMessage());
            }
            throw e;
        }
        return results;
    }
}

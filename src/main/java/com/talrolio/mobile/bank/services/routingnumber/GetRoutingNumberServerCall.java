/*
 * Issues a GET request to a URL read from string resources, requiring a session and sending device
 * identifiers, and turns the unnamed JSON list in a successful response into a RoutingNumberList.
 * A non-empty result is stored on the BankUser singleton before it is returned. The callback given
 * to the constructor is wrapped in a handler exposed through getHandler.
 */
package com.talrolio.mobile.bank.services.routingnumber;

import android.content.Context;

import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.services.BankUnamedListJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;
import com.talrolio.mobile.common.shared.net.SimpleReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class GetRoutingNumberServerCall extends
        BankUnamedListJsonResponseMappingNetworkServiceCall<RoutingNumberList, RoutingNumberResponse> {

    Context mContext = null;
    private final TypedReferenceHandler<RoutingNumberList> handler;

    public GetRoutingNumberServerCall(final Context context,
            final AsyncCallback<RoutingNumberList> callback) {
        // The anonymous subclass's initializer block sets the request flags on the params object
        // before it is passed to the base constructor.
        super(context, new ServiceCallParams.GetCallParams(getUrl()) {
            {
                requiresSessionForRequest = true;
                sendDeviceIdentifiers = true;
            }
        }, RoutingNumberList.class, RoutingNumberResponse.class);

        mContext = context;

        handler = new SimpleReferenceHandler<RoutingNumberList>(callback);
    }

    @Override
    protected RoutingNumberList parseSuccessResponse(final int responseCode,
            final Map<String, List<String>> headers, final InputStream inputStream)
            throws IOException {

        final RoutingNumberList resp = new RoutingNumberList();

        // Any parse exception is printed and swallowed, which leaves the list null.
        try {
            resp.routingNumberResponse = super.parseUnamedList(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null or empty list, including one left null by a parse failure, makes the method
        // return null and leaves the BankUser list unchanged.
        if (resp.routingNumberResponse == null
                || resp.routingNumberResponse.size() == 0) {
            return null;
        }

        BankUser.instance().setRoutingNumberList(resp);
        return resp;
    }

    @Override
    public TypedReferenceHandler<RoutingNumberList> getHandler() {
        return handler;
    }

    /**
     * This method is static because it is called inside the constructor's super(...) argument,
     * before the instance exists.
     */
    private static String getUrl() {
        final String url = DiscoverActivityManager
                .getString(com.talrolio.mobile.bank.R.string.routing_no_url);
        return url;
    }
}

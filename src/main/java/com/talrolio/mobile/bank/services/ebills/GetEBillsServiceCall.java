package com.talrolio.mobile.bank.services.ebills;

import android.content.Context;
import android.os.Bundle;

import com.talrolio.mobile.bank.paybills.uni.helper.ebills.EBill;
import com.talrolio.mobile.bank.paybills.uni.helper.ebills.EBillList;
import com.talrolio.mobile.bank.services.BankUnamedListJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;
import com.talrolio.mobile.common.shared.net.SimpleReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * Container for making calls to the eBills
 * service. Receives a location and creates
 * a {@link com.talrolio.mobile.common.shared.net.ServiceCallParams.GetCallParams}. Handling for the response is dictated by the
 * passed in callback.
 */
public class GetEBillsServiceCall extends BankUnamedListJsonResponseMappingNetworkServiceCall<EBillList, EBill> {
	
    // The handler to pass the response from the server to.
    private final TypedReferenceHandler<EBillList> handler;
    
    /**
     * Instantiates a new get eBills service call.
     *
     * @param context
     *            the context
     * @param callback
     *            the callback
     * @param url
     *            the url
     */
    public GetEBillsServiceCall(final Context context, final AsyncCallback<EBillList> callback, final String url) {
        // Params come from an anonymous subclass whose initializer block sets the request flags
        // before the superclass receives them.
        super(context, new ServiceCallParams.GetCallParams(url) {
            {
                // Keeps the current session and refuses to run without one, since eBills belong to
                // a signed-in user.
                clearsSessionBeforeRequest = false;
                requiresSessionForRequest = true;
                sendDeviceIdentifiers = true;
                // Cancellable, so a pending load can be dropped.
                setCancellable(true);
                errorResponseParser = BankErrorResponseParser.instance();
            }
        }, EBillList.class, EBill.class);
        // Every response and error for this call is routed to the given callback.
        handler = new SimpleReferenceHandler<EBillList>(callback);
    }

    @Override
    protected EBillList parseSuccessResponse(final int responseCode, final Map<String, List<String>> headers, final InputStream inputStream)
            throws IOException {

    	// The service returns an unnamed JSON array. It is wrapped here so callers always get an
    	// EBillList, and the list is never null.
    	EBillList balance = new EBillList();
    	balance.eBills = super.parseUnamedList(inputStream);

        return balance;
    }

    @Override
    public TypedReferenceHandler<EBillList> getHandler() {

        return handler;
    }

    // Extras
    private Bundle extras;

    @Override
    public Bundle getExtras() {
        // Null until setExtras is called.
        return this.extras;
    }

    /**
     * Sets the extras bundle for this call.
     * @param bundle bundle with extra information
     */
    public void setExtras(final Bundle bundle){
        this.extras = bundle;
    }
}

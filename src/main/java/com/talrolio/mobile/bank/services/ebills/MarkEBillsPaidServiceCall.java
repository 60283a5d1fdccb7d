package com.talrolio.mobile.bank.services.ebills;

import android.content.Context;
import android.os.Bundle;

import com.talrolio.mobile.bank.services.BankUnamedListJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.bank.services.XHttpMethodOverrideValues;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;
import com.talrolio.mobile.common.shared.net.SimpleReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.talrolio.mobile.bank.paybills.uni.helper.ebills.EBillList;
import com.talrolio.mobile.bank.paybills.uni.helper.ebills.EBill;

/**
 * Container for making calls to mark eBills as paid.
 * Receives a location and creates
 * a {@link com.talrolio.mobile.common.shared.net.ServiceCallParams.PostCallParams} overridden to PUT. Handling for the response is dictated by the
 * passed in callback.
 */
public class MarkEBillsPaidServiceCall extends BankUnamedListJsonResponseMappingNetworkServiceCall<EBillList, EBill> {
	
    // The handler to pass the response from the server to.
    private final TypedReferenceHandler<EBillList> handler;
    
    /**
     * Instantiates a new mark eBills paid service call.
     *
     * @param context
     *            the context
     * @param callback
     *            the callback
     * @param paidEBills
     *            the eBills to mark as paid
     * @param url
     *            the url
     */
    public MarkEBillsPaidServiceCall(final Context context, final AsyncCallback<EBillList> callback, final EBillList paidEBills, final String url) {
        // Sent as a POST that asks for PUT twice: by the _method query parameter and by the
        // override header. The url must not already carry a query string, or a second "?" is
        // appended.
        super(context, new ServiceCallParams.PostCallParams(url + "?_method=PUT") {
            {
                clearsSessionBeforeRequest = false;
                requiresSessionForRequest = true;
                sendDeviceIdentifiers = true;
                // The bare list is sent, not the EBillList wrapper, so it serializes as an unnamed
                // JSON array. paidEBills must be non-null, or construction throws.
                body = paidEBills.eBills;
                setCancellable(true);
                errorResponseParser = BankErrorResponseParser.instance();
                // A fresh map holding only the method override header.
                headers = new HashMap<String, String>();
                headers.put("X-HTTP-Method-Override", XHttpMethodOverrideValues.PUT.toString());
            }
        }, EBillList.class, EBill.class);
        handler = new SimpleReferenceHandler<EBillList>(callback);
    }

    @Override
    protected EBillList parseSuccessResponse(final int responseCode, final Map<String, List<String>> headers, final InputStream inputStream)
            throws IOException {

        // The response body is never read, so a successful call yields null instead of an
        // EBillList.
        return null;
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

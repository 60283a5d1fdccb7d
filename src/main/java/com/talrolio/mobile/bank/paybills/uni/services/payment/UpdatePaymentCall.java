/*
 * Sends a payment update through the JSON-mapping service call. The request goes to the drill-down
 * payment's self link plus "?_method=PUT", or to "/" when there is none, with the
 * CreatePaymentDetail as the body via UpdatePaymentCallParams. The mapped PaymentDetail result
 * reaches the caller's AsyncCallback through a SimpleReferenceHandler.
 */
package com.talrolio.mobile.bank.paybills.uni.services.payment;

import android.content.Context;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.paybills.uni.helper.payment.CreatePaymentDetail;
import com.talrolio.mobile.bank.paybills.uni.helper.payment.PaymentDetail;
import com.talrolio.mobile.bank.services.BankJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.SimpleReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;
import com.talrolio.mobile.common.shared.net.error.ExceptionLibrary;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

/**
 * updates a payment, with json parsing of the response
 *
 */
public class UpdatePaymentCall extends BankJsonResponseMappingNetworkServiceCall<PaymentDetail> {

    /**
     * These are string resource ids, not seconds; UpdatePaymentCallParams reads them through
     * ServiceCallParams.getTimeout.
     */
    static final int connectTimeout = R.string.timeout_connect_paybills_post;
    static final int readTimeout = R.string.timeout_read_paybills_post;


    /**
     * Wraps the caller's callback and is handed to the base class through getHandler.
     */
    private final SimpleReferenceHandler<PaymentDetail> handler;
    /**
     * @param context for the service call
     * @param requestCallback to send results
     * @param updatePaymentDetail sent as the request body
     * @param baseUrl not used
     * @param drillDownDetail whose self link is the request url
     */
    public UpdatePaymentCall(Context context, AsyncCallback<PaymentDetail> requestCallback, CreatePaymentDetail updatePaymentDetail, String baseUrl, PaymentDetail drillDownDetail) {
        // The URL is built by a static method because it has to exist before the super constructor
        // runs.
        super(context, new UpdatePaymentCallParams( buildRequestUrl(baseUrl, drillDownDetail), updatePaymentDetail, context), PaymentDetail.class);
        this.handler = new SimpleReferenceHandler<PaymentDetail>(requestCallback);
    }

    private static String buildRequestUrl(final String baseUrl, PaymentDetail drillDownDetail) {

        StringBuilder url = new StringBuilder();
        // Each step of the chain is null-checked, so a missing detail, an empty map, an absent
        // "self" entry or an empty self url all fall back to "/". A self url U gives
        // "U?_method=PUT".
        if(drillDownDetail!=null && drillDownDetail.links != null && drillDownDetail.links.size()!=0 && drillDownDetail.links.get("self") != null && !CommonUtils.isNullOrEmpty(drillDownDetail.links.get("self").url)) {
            url.append(drillDownDetail.links.get("self").url);
            url.append("?_method=PUT");
        }
        else {
            url.append("/");
        }

        return url.toString();

    }


    /**
     *
     * @param statusCode http status code of the response
     * @param headers to parse
     * @param streamData to parse
     * @throws ExceptionLibrary.MissingTokenException
     * @throws UnsupportedEncodingException
     */
    @Override
    protected PaymentDetail parseSuccessResponse(int statusCode, Map<String, List<String>> headers, InputStream streamData)
            throws IOException {

        // Routed through parsePaymentDetail, so a subclass can change parsing by overriding that
        // method while the base mapping stays reachable.
        return parsePaymentDetail(statusCode, headers, streamData);
    }

    @Override
    protected TypedReferenceHandler<PaymentDetail> getHandler() {
        return handler;
    }

    protected PaymentDetail parsePaymentDetail(final int statusCode, final Map<String, List<String>> headers, final InputStream streamData) throws IOException {
        // Calls the base mapping to PaymentDetail directly; calling this.parseSuccessResponse here
        // would recurse.
        return super.parseSuccessResponse(statusCode, headers,
                streamData);
    }



}

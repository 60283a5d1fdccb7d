/*
 * Holds the settings for the JSON update call: the target URL, the request body, the error parser,
 * connect and read timeouts looked up from string resources, and an X-HTTP-Method-Override header
 * set to PUT.
 */
package com.talrolio.mobile.bank.paybills.uni.services.payment;

import android.content.Context;

import com.talrolio.mobile.bank.paybills.uni.helper.payment.CreatePaymentDetail;
import com.talrolio.mobile.bank.services.XHttpMethodOverrideValues;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;
import com.talrolio.mobile.common.shared.net.ServiceCallParams.PostCallParams;

import java.util.HashMap;

/**
 * update payment call params
 *
 */
class UpdatePaymentCallParams extends PostCallParams {

    final CreatePaymentDetail payment;
    final Context context;

    /**
     * @param paymentUrl url to post
     * @param paymentDetail passed as body
     * @param contextIn the calling context
     */
    UpdatePaymentCallParams(final String paymentUrl, final CreatePaymentDetail paymentDetail,
                            final Context contextIn) {
        super(paymentUrl);
        this.payment = paymentDetail;
        this.context = contextIn;
        // Clears payee on the caller's own object before it becomes the body, so the body carries
        // no payee value; paymentDetail must not be null.
        paymentDetail.payee = null;
        body = paymentDetail;

        errorResponseParser = BankErrorResponseParser.instance();
        connectTimeoutSeconds = ServiceCallParams.getTimeout(context,
        		UpdatePaymentCall.connectTimeout);
        readTimeoutSeconds = ServiceCallParams.getTimeout(context, UpdatePaymentCall.readTimeout);

        // A fresh map, so the override header is the only header these params set.
        headers = new HashMap<String, String>();
        headers.put("X-HTTP-Method-Override", XHttpMethodOverrideValues.PUT.toString());

    }

}

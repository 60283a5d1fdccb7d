/*
 * Configures a POST-style request that carries an UpdatePaymentPlan as its body and asks the
 * server to treat it as a PUT through the X-HTTP-Method-Override header. The request keeps the
 * current session, requires one, sends device identifiers, and has its errors parsed by the bank
 * error parser.
 */
package com.talrolio.mobile.bank.services.loans;

import com.talrolio.mobile.bank.services.XHttpMethodOverrideValues;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.net.ServiceCallParams.PostCallParams;

import java.util.HashMap;

/**
 * 
 * Params for a PUT request to the API that creates a auto payment.
 * 
 */
class AutoPaymentParams extends PostCallParams {

    final UpdatePaymentPlan updatePaymentPlan;

    AutoPaymentParams(final String url, final UpdatePaymentPlan updatePaymentPlan) {
        super(url);

        this.updatePaymentPlan = updatePaymentPlan;

        clearsSessionBeforeRequest = false;
        requiresSessionForRequest = true;
        sendDeviceIdentifiers = true;

        this.headers = new HashMap<String, String>();
        this.headers.put("X-HTTP-Method-Override",
                XHttpMethodOverrideValues.PUT.toString());

        this.errorResponseParser = BankErrorResponseParser.instance();
        this.body = updatePaymentPlan;
    }
}

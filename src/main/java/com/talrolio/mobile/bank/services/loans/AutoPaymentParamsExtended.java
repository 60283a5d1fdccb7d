/*
 * Sets up the same request as the non-extended auto payment params: the UpdatePaymentPlan goes out
 * as the body of a POST-style call with an X-HTTP-Method-Override header of PUT. The session is
 * kept and required, device identifiers are sent, and errors go to the bank error parser. Only the
 * class differs; its constructor sets exactly the same values.
 */
package com.talrolio.mobile.bank.services.loans;

import com.talrolio.mobile.bank.services.XHttpMethodOverrideValues;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.net.ServiceCallParams.PostCallParams;

import java.util.HashMap;

/**
 * Params for a PUT request to the API that creates a payment extended.
 * 
 */
class AutoPaymentParamsExtended extends PostCallParams {

    final UpdatePaymentPlan updatePaymentPlan;

    AutoPaymentParamsExtended(final String url, final UpdatePaymentPlan updatePaymentPlan) {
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

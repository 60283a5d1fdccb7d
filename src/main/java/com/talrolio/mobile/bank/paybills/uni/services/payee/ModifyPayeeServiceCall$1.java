package com.talrolio.mobile.bank.paybills.uni.services.payee;

import com.talrolio.mobile.bank.paybills.uni.helper.payee.AddPayeeDetail;
import com.talrolio.mobile.bank.services.XHttpMethodOverrideValues;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;

import java.util.HashMap;

/**
 * These are the POST params for the update. The call runs in the foreground, can be cancelled and
 * shows progress. Errors are parsed by BankErrorResponseParser, and the PUT override header
 * travels with the body.
 */
class ModifyPayeeServiceCall$1 extends ServiceCallParams.PostCallParams {
    ModifyPayeeServiceCall$1(String url, AddPayeeDetail requestPayementData) {
        super(url);
        super.backgroundCall = false;
        super.cancelable = true;
        super.showProgress = true;
        super.body = requestPayementData;
        super.errorResponseParser = BankErrorResponseParser.getInstance();
        super.headers = new HashMap();
        super.headers.put("X-HTTP-Method-Override", XHttpMethodOverrideValues.PUT.toString());
    }
}

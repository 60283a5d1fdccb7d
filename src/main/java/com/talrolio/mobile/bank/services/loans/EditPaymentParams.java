/*
 * Plain GET params for fetching edit-payment data: the request keeps the current session, needs a
 * session to run, and sends device identifiers.
 */
package com.talrolio.mobile.bank.services.loans;

import com.talrolio.mobile.common.shared.net.ServiceCallParams.GetCallParams;

/**
 * Params for the edit payment service call
 */
class EditPaymentParams extends GetCallParams {

    EditPaymentParams(final String url) {
       
        super(url);
        
        clearsSessionBeforeRequest = false;
        requiresSessionForRequest = true;
        sendDeviceIdentifiers = true;
        
    }
}

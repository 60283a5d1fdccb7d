/*
 * GET params for the loan enrollment fetch, with the same settings as the edit payment params:
 * session kept, session required, device identifiers sent.
 */
package com.talrolio.mobile.bank.services.loans;

import com.talrolio.mobile.common.shared.net.ServiceCallParams.GetCallParams;

/**
 * Params for the loan enrollment service call
 */
class LoanEnrollmentParams extends GetCallParams {

    LoanEnrollmentParams(final String url) {

        super(url);

        clearsSessionBeforeRequest = false;
        requiresSessionForRequest = true;
        sendDeviceIdentifiers = true;

    }
}

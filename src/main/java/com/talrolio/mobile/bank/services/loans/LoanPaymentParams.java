/*
 * Builds the POST request for a one-time loan payment: the LoanPayment is kept in a field and also
 * sent as the body. No method override header is set, unlike the auto payment params, and errors
 * go to the bank error parser.
 */
package com.talrolio.mobile.bank.services.loans;

import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.net.ServiceCallParams.PostCallParams;

/**
 * 
 * Params for a POST request to the API that creates a loan payment.
 * 
 */
class LoanPaymentParams extends PostCallParams {

    final LoanPayment loanPayment;

    LoanPaymentParams(final String url, final LoanPayment loanPayment) {
        super(url);

        this.loanPayment = loanPayment;
        
        clearsSessionBeforeRequest = false;
        requiresSessionForRequest = true;
        sendDeviceIdentifiers = true;
        this.errorResponseParser = BankErrorResponseParser.instance();
        body = loanPayment;
    }
}

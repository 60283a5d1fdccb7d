package com.talrolio.mobile.bank.services.loans;

import java.io.Serializable;

/**
 * UpdatePaymentRequest object. Request model of an update payment request.
 * @ingroup LoanServices
 */
public class UpdatePaymentRequest implements Serializable {
    /**
     * The single amount field means value and paymentDate are nested under "amount" in the JSON.
     */
    private static final long serialVersionUID = -2727366034103364099L;
    /**
     * amount
     */
    public UpdatePaymentAmount amount;
    
}

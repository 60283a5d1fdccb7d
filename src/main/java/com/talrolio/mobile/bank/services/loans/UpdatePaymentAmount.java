package com.talrolio.mobile.bank.services.loans;

import java.io.Serializable;

/**
 * UpdatePaymentAmount object. Amount model of an update payment request.
 * @ingroup LoanServices
 */
public class UpdatePaymentAmount implements Serializable {
    /**
     * value is an int, so amounts with fractional parts cannot be held here.
     */
    private static final long serialVersionUID = 3800555012678295502L;
    /**
     * value
     */
    public int value;
    /**
     * paymentDate
     */
    public String paymentDate;
}

/*
 * Lists the payment filters, named as ListPaymentDetail's string constants.
 */
package com.talrolio.mobile.bank.paybills.uni.helper.payment;

public enum PaymentQueryType {
	ALL, 
    SCHEDULED, 
    CANCELLED, 
    COMPLETED;
}

/*
 * Payment filter choices; the names match the ListPaymentDetail status strings.
 */
package com.talrolio.mobile.bank.services.payment;

public enum PaymentQueryType {
    ALL,
    SCHEDULED,
    CANCELLED,
    COMPLETED;
}

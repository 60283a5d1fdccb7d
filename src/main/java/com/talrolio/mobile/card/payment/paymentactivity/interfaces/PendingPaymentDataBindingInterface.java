/*
 * Empty interface that declares no methods or constants for implementers.
 */
package com.talrolio.mobile.card.payment.paymentactivity.interfaces;

public interface PendingPaymentDataBindingInterface {
}

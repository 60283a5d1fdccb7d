/*
 * Marker interface; the master fragment leaves back presses unhandled for children that carry it.
 */
package com.talrolio.mobile.card.payment.paymentactivity.interfaces;

public interface NoBackStackRequired {
}

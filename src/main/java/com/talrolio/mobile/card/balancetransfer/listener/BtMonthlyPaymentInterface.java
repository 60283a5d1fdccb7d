/*
 * Empty interface with no methods for an implementer to provide.
 */
package com.talrolio.mobile.card.balancetransfer.listener;

public interface BtMonthlyPaymentInterface {

}

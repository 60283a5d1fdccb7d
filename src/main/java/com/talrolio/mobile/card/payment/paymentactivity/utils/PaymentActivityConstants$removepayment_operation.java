package com.talrolio.mobile.card.payment.paymentactivity.utils;

/** NONE until a pending payment is removed (cancelled). */
public enum PaymentActivityConstants$removepayment_operation {
	REMOVE_ACCOUNT, NONE
}

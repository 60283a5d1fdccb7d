package com.talrolio.mobile.card.payment.paymentactivity.utils;

/** Values the payment activity screens share. */
public class PaymentActivityConstants {

	/** the error code (status and code) of a payment the account may not make now */
	public static final String PAYMENT_NOT_ALLOWED_ERROR_CODE = "4031217";

	/** what the no-payment-due warning names: the customer service number */
	public static final String NO_DUE_WARNING_ARGUMENT = "1-800-555-0100";

	/** the last removal of a pending payment, shown once by the pending list; NONE when shown */
	public static removepayment_operation removePaymentOperation = removepayment_operation.NONE;

	/** the request on a pending payment that may need strong authentication first */
	public enum serviceType {
		EDIT_PAYMENT, CANCEL_PAYMENT
	}

	/** NONE until a pending payment is removed (cancelled). */
	public enum removepayment_operation {
		REMOVE_ACCOUNT, NONE
	}
}

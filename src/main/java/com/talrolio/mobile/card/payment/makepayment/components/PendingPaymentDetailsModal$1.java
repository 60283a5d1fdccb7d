package com.talrolio.mobile.card.payment.makepayment.components;

/**
 * Dismisses the holder's modal. The holder must be assigned before run(), or this throws
 * NullPointerException.
 */
class PendingPaymentDetailsModal$1 implements
		Runnable {
	
	PendingPaymentDetailsModal modal;

	@Override
	public void run() {

		modal.modal.dismiss();

	}
}

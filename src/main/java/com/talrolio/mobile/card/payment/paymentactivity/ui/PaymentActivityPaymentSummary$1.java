package com.talrolio.mobile.card.payment.paymentactivity.ui;

/**
 * Handler that dismisses the dialog.
 */
class PaymentActivityPaymentSummary$1 implements Runnable {
	final PaymentActivityPaymentSummary activity;

	PaymentActivityPaymentSummary$1(final PaymentActivityPaymentSummary activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		// Requires the owning fragment to have set enhancedContentModal before this runs.
		activity.enhancedContentModal.dismiss();
	}					
}

package com.talrolio.mobile.card.payment.paymentactivity.ui;

import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.card.common.utils.Utils;

/**
 * Callback that handles retry/cancel of a summary request error.
 */
class PaymentActivityPaymentSummary$2 implements CardErrorCallbackListener{

	final PaymentActivityPaymentSummary activity;
	
	PaymentActivityPaymentSummary$2(final PaymentActivityPaymentSummary activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRetry() {

		// Retry and cancel behave the same. Neither sends the summary request again.
		Utils.hideSpinner();
	}

	@Override
	public void onCancel() {

		Utils.hideSpinner();
	}			

}

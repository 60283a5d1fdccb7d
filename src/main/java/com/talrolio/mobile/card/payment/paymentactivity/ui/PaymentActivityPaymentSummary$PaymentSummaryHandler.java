package com.talrolio.mobile.card.payment.paymentactivity.ui;

import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.utils.Utils;

/**
 * Default response handler that implements strong auth response handler.
 * 
 */
	class PaymentActivityPaymentSummary$PaymentSummaryHandler extends StrongAuthDefaultResponseHandler{
	
		final PaymentActivityPaymentSummary activity;
		
		PaymentActivityPaymentSummary$PaymentSummaryHandler(final PaymentActivityPaymentSummary activity) {
			this.activity = activity;
		}
		@Override
		public void onStrongAuthSuccess(final Object data) {
			// After strong auth succeeds, the summary request is sent again.
			activity.loadSummary();
		}
		@Override
		public void onStrongAuthFailure(final Object data) {
			// The spinner is hidden before the default failure handling runs, so it is not left on
			// screen.
			Utils.hideSpinner();

			super.onStrongAuthFailure(data);
		}
	}

package com.talrolio.mobile.card.payment.paymentactivity.ui;

	class PaymentActivityPaymentSummary$3 implements Runnable { 
		final PaymentActivityPaymentSummary activity;

		PaymentActivityPaymentSummary$3(final PaymentActivityPaymentSummary activity) {
			this.activity = activity;
		}
		@Override
        public void run() {        
        	// Goes back through the attachment check, so the delay repeats until an activity
        	// exists.
        	activity.loadSummaryWhenReady();        
        }

    }

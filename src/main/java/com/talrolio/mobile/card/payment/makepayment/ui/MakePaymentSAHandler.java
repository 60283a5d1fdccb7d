package com.talrolio.mobile.card.payment.makepayment.ui;

import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.payment.makepayment.utils.MakePaymentConstants;

/** Step 1 of making a payment, once strong authentication passed: its request is sent again. */
class MakePaymentSAHandler extends StrongAuthDefaultResponseHandler {

	private final MakePaymentStep1Fragment fragment;

	MakePaymentSAHandler(final MakePaymentStep1Fragment fragment) {
		super(fragment);
		this.fragment = fragment;
	}

	@Override
	public void onStrongAuthSuccess(final Object data) {
		super.onStrongAuthSuccess(data);
		if (fragment.serviceType == MakePaymentConstants.ServiceType.PENDINGPAYMENT) {
			fragment.requestPendingPayments();
		} else {
			fragment.requestPaymentData();
		}
	}
}

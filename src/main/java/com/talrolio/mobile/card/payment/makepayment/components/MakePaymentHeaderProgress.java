package com.talrolio.mobile.card.payment.makepayment.components;

import android.content.Context;

import com.talrolio.mobile.card.common.uiwidget.HeaderProgressIndicator;

/** The header of the make and edit payment flows: amount, source and date, verify, confirmation. */
public class MakePaymentHeaderProgress extends HeaderProgressIndicator {

	public MakePaymentHeaderProgress(final Context context) {
		super(context, 4);
	}
}

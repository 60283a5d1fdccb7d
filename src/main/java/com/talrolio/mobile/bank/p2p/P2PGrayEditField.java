package com.talrolio.mobile.bank.p2p;

import android.content.Context;
import android.util.AttributeSet;

import com.talrolio.mobile.bank.ui.widgets.ValidatedInputField;

/**
 * Input field that shows no errors.
 */
public class P2PGrayEditField extends ValidatedInputField {

	/**
	 * Constructor one that only takes context
	 */
	public P2PGrayEditField(final Context context) {
		super(context);
	}

	/**
	 * Constructor two that takes context and AttributeSet;
	 */
	public P2PGrayEditField(final Context context, final AttributeSet attrs) {
		// The attribute constructors are the ones used when the field is inflated from a layout.
		super(context, attrs);
	}

	/**
	 * Constructor three that takes context, AttributeSet and
	 * int defStyle.
	 */
	public P2PGrayEditField(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
	}

	/*
	 * (non-Javadoc)
	 * @see com.talrolio.mobile.bank.ui.widgets.ValidatedInputField#setErrors()
	 */
	@Override
	public void setErrors() {
		// Do nothing, overriden
	}

	/*
	 * (non-Javadoc)
	 * @see com.talrolio.mobile.bank.ui.widgets.ValidatedInputField#isPaymentScheduled()
	 */
	@Override
	public boolean isPaymentScheduled() {
		// setErrors is overridden to do nothing, so validation never shows error styling here.
		// This field also never reports a scheduled payment.
		return false;
	}
}

/*
 * Search input field whose background is tinted through a LightingColorFilter when it is built
 * from XML attributes. It never reports a scheduled payment, and its reset hides the error label,
 * shows the gray X and clears hasError.
 */
package com.talrolio.mobile.bank.p2p;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.LightingColorFilter;
import android.util.AttributeSet;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.ui.widgets.ValidatedInputField;

/**
 * This class extends ValidatedInputField class, tints its background
 * and overrides its reset behaviour.
 */
public class P2PSearchValidateInputField extends ValidatedInputField {

	/**
	 * Unlike the two constructors below, this one applies no tint.
	 */
	public P2PSearchValidateInputField(final Context context) {
		super(context);
	}

	public P2PSearchValidateInputField(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		applyRedFilter();
	}

	public P2PSearchValidateInputField(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		applyRedFilter();
	}

	@Override
	public boolean isPaymentScheduled() {
		return false;
	}

	private void applyRedFilter() {
		getBackground().setColorFilter(getRedFilter());
	}

	/**
	 * LightingColorFilter takes the multiply colour first and the added colour second. Here the
	 * opaque colour is therefore the multiplier, and the orange link indicator colour is the
	 * amount added.
	 */
	private LightingColorFilter getRedFilter() {
		final Resources resources = getResources();
		final int add = resources.getColor(R.color.opaque);
		final int mul = resources.getColor(R.color.orange_link_idicator);
		return new LightingColorFilter(add, mul);
	}

	@Override
	public void resetToDefault() {
		hideErrorLabel();
		showGrayX();
		this.hasError = false;
	}

}

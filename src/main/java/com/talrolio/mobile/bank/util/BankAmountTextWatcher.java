package com.talrolio.mobile.bank.util;

import android.text.Editable;
import android.widget.EditText;

import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.common.ui.widgets.ValidatedInputFieldWatcher;

/**
 * Keeps an amount field's text an amount as it is typed: digits and one point with at most two
 * digits after it, no more whole digits than the field allows, and no more than its maximum (a
 * change that would pass it is undone).
 */
public class BankAmountTextWatcher extends ValidatedInputFieldWatcher {

	private static final String AMOUNT = "[0-9]+(\\.[0-9]{0,2})?|\\.[0-9]{1,2}";

	private final int maxDigits;

	/** The module the field belongs to ("redeem", "PushAlertModule"), null for a plain amount. */
	private final String origin;

	private double maxAmount = Double.MAX_VALUE;

	private String lastText;

	private boolean changing;

	public BankAmountTextWatcher(final EditText field, final String text) {
		this(field, text, Integer.MAX_VALUE, null);
	}

	public BankAmountTextWatcher(final EditText field, final String text, final String origin) {
		this(field, text, Integer.MAX_VALUE, origin);
	}

	public BankAmountTextWatcher(final EditText field, final String text, final int maxDigits, final String origin) {
		super(field);
		this.lastText = text == null ? "" : text;
		this.maxDigits = maxDigits;
		this.origin = origin;
	}

	public void setMaxAmount(final double maxAmount) {
		this.maxAmount = maxAmount;
	}

	public String getOrigin() {
		return origin;
	}

	/** @return whether the text is an amount greater than zero, with at most two decimals */
	public static boolean isValidAmount(final String text) {
		if (text == null) {
			return false;
		}
		final String plain = CommonUtils.unformatAmount(text);
		return plain.matches(AMOUNT) && CommonUtils.parseAmount(plain) > 0;
	}

	/** @return whether the field holds text that is no amount */
	public boolean isInvalid() {
		final String text = targetField.getText().toString();
		return text.length() > 0 && !isValidAmount(text);
	}

	/** @return whether the field's amount is no amount or is over the maximum */
	public boolean hasError() {
		return isInvalid() || CommonUtils.parseAmount(targetField.getText().toString()) > Math.round(maxAmount * 100);
	}

	@Override
	public void afterTextChanged(final Editable s) {
		if (changing) {
			return;
		}
		final String text = s.toString();
		String amount = text.replaceAll("[^0-9.]", "");
		final int point = amount.indexOf('.');
		String whole = point < 0 ? amount : amount.substring(0, point);
		String cents = point < 0 ? null : amount.substring(point + 1).replace(".", "");
		if (cents != null && cents.length() > 2) {
			cents = cents.substring(0, 2);
		}
		if (whole.length() > maxDigits) {
			whole = whole.substring(0, maxDigits);
		}
		amount = cents == null ? whole : whole + "." + cents;
		if (amount.length() > 0 && !".".equals(amount) && Double.parseDouble(amount.startsWith(".") ? "0" + amount : amount) > maxAmount) {
			amount = lastText;
		}
		if (!amount.equals(text)) {
			changing = true;
			s.replace(0, s.length(), amount);
			changing = false;
		}
		lastText = amount;
		super.afterTextChanged(s);
	}
}

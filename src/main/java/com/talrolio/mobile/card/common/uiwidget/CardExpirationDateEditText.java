package com.talrolio.mobile.card.common.uiwidget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Calendar;

/**
 * A card's expiration date (month and year, MM/YYYY): valid from this month to ten years ahead.
 */
public class CardExpirationDateEditText extends CustomDatePickerElement {

	private static final int YEARS_AHEAD = 10;

	public CardExpirationDateEditText(final Context context) {
		super(context);
		initView(context);
	}

	public CardExpirationDateEditText(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public CardExpirationDateEditText(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	@Override
	public Calendar getMinDate() {
		final Calendar min = Calendar.getInstance();
		min.set(Calendar.DAY_OF_MONTH, 1);
		min.set(Calendar.HOUR_OF_DAY, 0);
		return min;
	}

	@Override
	public Calendar getMaxDate() {
		final Calendar max = Calendar.getInstance();
		max.add(Calendar.YEAR, YEARS_AHEAD);
		return max;
	}

	@Override
	public void updateDisplayedDate() {
		setText(getYear() == 0 ? "" : String.format("%02d/%04d", getMonth() + 1, getYear()));
	}
}

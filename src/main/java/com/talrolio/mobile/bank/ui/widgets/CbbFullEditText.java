package com.talrolio.mobile.bank.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The card number that cashback bonus goes to: a full card number, entered and checked as the
 * debit card's (DebitFullEditText: four groups of four digits, starting 6011).
 */
public class CbbFullEditText extends DebitFullEditText {

	public CbbFullEditText(final Context context) {
		super(context);
	}

	public CbbFullEditText(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public CbbFullEditText(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	/** @return the field the number is typed in (its hint shows while it is empty) */
	public EditText getEditText() {
		return this;
	}
}

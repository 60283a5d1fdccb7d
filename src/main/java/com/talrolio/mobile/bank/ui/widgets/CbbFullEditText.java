package com.talrolio.mobile.bank.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The full number of the Discover card that cash back bonus rewards are transferred to: the debit
 * card field (DebitFullEditText, digits in dashed groups of four) under the name the rewards
 * screens give it.
 */
public class CbbFullEditText extends DebitFullEditText {

	public CbbFullEditText(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	public CbbFullEditText(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public CbbFullEditText(final Context context) {
		super(context);
	}

	/** @return the field's text box: the field itself */
	public EditText getEditText() {
		return this;
	}
}

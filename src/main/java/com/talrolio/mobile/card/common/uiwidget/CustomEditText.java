package com.talrolio.mobile.card.common.uiwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The card's plain input field (its screens add the clear icon and their own listeners).
 */
public class CustomEditText extends EditText {

	public CustomEditText(final Context context) {
		super(context);
	}

	public CustomEditText(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomEditText(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}
}

package com.talrolio.mobile.common.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view for the app's icon characters (the products page's + and - signs).
 */
public class FontAwesomeTextView extends TextView {

	public FontAwesomeTextView(final Context context) {
		super(context);
	}

	public FontAwesomeTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}
}

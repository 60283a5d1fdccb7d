package com.talrolio.mobile.bank.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The slider of the cashback bonus screens (the amount to redeem or transfer).
 */
public class CustomSeekBar extends SeekBar {

	public CustomSeekBar(final Context context) {
		super(context);
	}

	public CustomSeekBar(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomSeekBar(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}
}

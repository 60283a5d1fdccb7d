package com.talrolio.mobile.card.common.uiwidget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The header of a flow of 3 steps.
 */
public class HeaderThreeStepProgressIndicator extends HeaderProgressIndicator {

	public HeaderThreeStepProgressIndicator(final Context context) {
		super(context, 3);
	}

	public HeaderThreeStepProgressIndicator(final Context context, final AttributeSet attrs) {
		super(context, attrs, 3);
	}
}

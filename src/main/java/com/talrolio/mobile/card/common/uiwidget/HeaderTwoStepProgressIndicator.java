package com.talrolio.mobile.card.common.uiwidget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The header of a flow of 2 steps.
 */
public class HeaderTwoStepProgressIndicator extends HeaderProgressIndicator {

	public HeaderTwoStepProgressIndicator(final Context context) {
		super(context, 2);
	}

	public HeaderTwoStepProgressIndicator(final Context context, final AttributeSet attrs) {
		super(context, attrs, 2);
	}
}

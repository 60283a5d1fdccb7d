/*
 * A switch that adds nothing to the support-library SwitchCompat and only passes each
 * constructor's arguments through to it.
 */
package com.talrolio.mobile.common.uiwidget;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

public class CmnSwitch extends SwitchCompat {
	
	public CmnSwitch(Context context) {
		super(context);
	}

	public CmnSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CmnSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}

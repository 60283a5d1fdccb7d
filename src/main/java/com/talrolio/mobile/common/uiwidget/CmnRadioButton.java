/*
 * A radio button that adds nothing to the support-library AppCompatRadioButton and only passes
 * each constructor's arguments through to it.
 */
package com.talrolio.mobile.common.uiwidget;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

public class CmnRadioButton extends AppCompatRadioButton {
	
	public CmnRadioButton(Context context) {
		super(context);
	}

	public CmnRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CmnRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}

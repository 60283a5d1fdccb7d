/*
 * Extends AppCompatTextView with only the three standard view constructors and no added behaviour,
 * so it can be created from code or XML.
 */
package com.talrolio.mobile.common.uiwidget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class CmnTextView extends AppCompatTextView{
	public CmnTextView(Context context){
		super(context);
	}
	
	public CmnTextView(Context context, AttributeSet atts){
		super(context, atts);
	}
	
	public CmnTextView(Context context, AttributeSet atts, int defaultStyle){
		super(context, atts, defaultStyle);
	}
	
}

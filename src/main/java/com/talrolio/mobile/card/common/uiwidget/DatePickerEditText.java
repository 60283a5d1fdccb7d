package com.talrolio.mobile.card.common.uiwidget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Date picker element with a fixed year offset of 35.
 */
public class DatePickerEditText extends CustomDatePickerElement {
	
	/**
	 * As a constant variable this reads 35 even if getYearOffset runs from the superclass
	 * constructor, before instance initialisers.
	 */
	protected final int yearOffset = 35;

	/**
	 * Instantiates a new DatePickerEditText element
	 * 
	 * @param context
	 *            - the context for the view
	 */
	public DatePickerEditText(final Context context) {
		super(context);
		initView(context);
	}

	/**
	 * Instantiates a new DatePickerEditText element
	 * 
	 * @param context
	 *            - the context for the view
	 * @param attrs
	 *            - the attribute set for the view
	 */
	public DatePickerEditText(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * Instantiates a new DatePickerEditText element
	 * 
	 * @param context
	 *            - the context for the view
	 * @param attrs
	 *            - the attribute set for the view
	 * @param defStyle
	 *            - the default style for the view
	 */
	public DatePickerEditText(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	@Override
	protected void initView(final Context context) {
		super.initView(context);
		// Runs after super.initView so the dialog is updated with the base setup already applied.
		pickerDialog.update();
	}

	@Override
	protected int getYearOffset() {
		return yearOffset;
	}

}

package com.talrolio.mobile.common.uiwidget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

/**
 * Spinner used for card selection, colouring its background for focus and error states.
 */
public class CmnCardSpinner extends CmnSpinner {

	/**
	 * Highlight Color
	 */
	private final String HIGHLIGHT_COLOR = "#FF0074B4";

	/**
	 * Error Highlight color
	 */
	private final String ERROR_COLOR = "#FFE62622";

	/**
	 * Default color
	 */
	private final String DEFAULT_COLOR = "#757575";
	/**
	 * Flag to identify the error state,when setError is called, this will be set to true
	 * 
	 */
	private boolean isError = false;

	public CmnCardSpinner(Context context) {
		super(context);
		init();
	}

	public CmnCardSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CmnCardSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
	}

	/**
	 * This method is called by user to show an error in the component, this
	 * will set the color to error color until user removes the error by calling
	 * removeError()
	 */
	public void setError(){
		// mutate() gives this view its own drawable state, so the tint does not spread to other
		// views sharing the same background resource. SRC_ATOP recolours only the drawable's
		// opaque pixels.
		this.getBackground().mutate().setColorFilter(Color.parseColor(ERROR_COLOR),PorterDuff.Mode.SRC_ATOP);
		isError = true;
	}

	/**
	 * This method is called by user to remove an error from the spinner. Color
	 * will be set as per the focus.
	 */
	public void removeError() {
		// The colour follows focus only at the moment of the call. Later focus changes are not
		// tracked here.
		handleHighlightOnFocus();
		isError = false;
	}

	/**
	 * This method is called by user to check whether spinner is in error state
	 * or not
	 * 
	 * @return true, if spinner is in error state otherwise false.
	 */
	public boolean isInErrorState() {
		return isError;
	}

	/**
	 * Blue while focused, gray otherwise; mutated for the same reason as setError.
	 */
	private void handleHighlightOnFocus() {
		if(this.hasFocus()) {
			getBackground().mutate().setColorFilter(Color.parseColor(HIGHLIGHT_COLOR),PorterDuff.Mode.SRC_ATOP);
		} else {
			getBackground().mutate().setColorFilter(Color.parseColor(DEFAULT_COLOR),PorterDuff.Mode.SRC_ATOP);
		}
	}
}

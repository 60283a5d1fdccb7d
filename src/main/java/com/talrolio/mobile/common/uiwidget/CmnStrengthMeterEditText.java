package com.talrolio.mobile.common.uiwidget;

import java.io.Serializable;

/**
 * TODO
 */
public class CmnStrengthMeterEditText implements Serializable {

	private static final long serialVersionUID = 1L;

	public void attachStrengthMeterLabel(final CmnTextView arg0) {
	}
	public void clearFocus() {
	}
	public Object getBackground() {
		return null;
	}
	public Object getText() {
		return null;
	}
	public boolean hasFocus() {
		return false;
	}
	public Object length() {
		return null;
	}
	public void requestFocus() {
	}
	public void setBackgroundDrawable(final Drawable arg0) {
	}
	public void setFilters(final InputFilter[] arg0) {
	}
	public void setOnEditorActionListener(final Object arg0) {
	}
	public void setOnFocusChangeListener(final Object arg0) {
	}
	public void setText(final String arg0) {
	}
	public void setUserId(final String arg0) {
	}
}

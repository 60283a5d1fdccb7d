package com.talrolio.mobile.common.ui.table;

import java.io.Serializable;

/**
 * TODO
 */
public class TableButtonGroup implements Serializable {

	private static final long serialVersionUID = 1L;

	public void addObserver(final OnClickListener arg0) {
	}
	public Object getButton(final int arg0) {
		return null;
	}
	public Object getChildAt(final int arg0) {
		return null;
	}
	public Object getChildCount() {
		return null;
	}
	public Object getSelectedEnum() {
		return null;
	}
	public void setButtonEnums(final Enum<?>[] arg0) {
	}
	public void setButtonSelected(final Enum<?> arg0) {
	}
	public void setButtonSelected(final int arg0) {
	}
	public void setContentDescription(final String arg0) {
	}
	public void setObserver(final OnClickListener arg0) {
	}
}

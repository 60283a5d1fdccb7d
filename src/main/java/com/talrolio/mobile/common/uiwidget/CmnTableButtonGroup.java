package com.talrolio.mobile.common.uiwidget;

import java.io.Serializable;

/**
 * TODO
 */
public class CmnTableButtonGroup implements Serializable {

	private static final long serialVersionUID = 1L;

	public void addObserver(final OnClickListener arg0) {
	}
	public Object getButton(final int arg0) {
		return null;
	}
	public void removeObserver() {
	}
	public void setButtonSelected(final int arg0) {
	}
	public void setLayoutParams(final LayoutParams arg0) {
	}
}

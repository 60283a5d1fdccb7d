package com.talrolio.mobile.common.ui.widgets;

import java.io.Serializable;

/**
 * TODO
 */
public class PositiveIntegerEditText implements Serializable {

	private static final long serialVersionUID = 1L;

	public void attachErrorLabel(final TextView arg0) {
	}
	public Object requestFocus() {
		return null;
	}
	public void setErrors() {
	}
}

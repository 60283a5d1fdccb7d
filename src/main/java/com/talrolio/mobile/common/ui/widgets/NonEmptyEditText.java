package com.talrolio.mobile.common.ui.widgets;

import java.io.Serializable;

/**
 * TODO
 */
public class NonEmptyEditText implements Serializable {

	private static final long serialVersionUID = 1L;

	public void attachErrorLabel(final TextView arg0) {
	}
	public void clearErrors() {
	}
	public void markInvalid() {
	}
	public boolean isInErrorState;
}

package com.talrolio.mobile.smc;

import java.io.Serializable;

/**
 * TODO
 */
public class SMCComposeEditText implements Serializable {

	private static final long serialVersionUID = 1L;

	public void clearError() {
	}
	public void clearFocus() {
	}
	public Object getEditText() {
		return null;
	}
	public Object getText() {
		return null;
	}
	public boolean hasError() {
		return false;
	}
	public void requestFocus() {
	}
	public void setEnabled(final boolean arg0) {
	}
	public void setError() {
	}
	public Object setHint(final String arg0) {
		return null;
	}
	public void setOnFocusChangeListener(final OnFocusChangeListener arg0) {
	}
	public void setText(final String arg0) {
	}
}

package com.talrolio.mobile.bank.ui.widgets;

import java.io.Serializable;

/**
 * TODO
 */
public class CbbFullEditText implements Serializable {

	private static final long serialVersionUID = 1L;

	public void clearFocus() {
	}
	public boolean getDebitCard() {
		return false;
	}
	public Object getEditText() {
		return null;
	}
	public Object getText() {
		return null;
	}
	public boolean getVisibility() {
		return false;
	}
	public Object getWindowToken() {
		return null;
	}
	public boolean isPaymentScheduled() {
		return false;
	}
	public void requestFocus() {
	}
	public void setErrorLabel(final TextView arg0) {
	}
	public void setErrors() {
	}
	public void setImeOptions(final int arg0) {
	}
	public void setInputType(final int arg0) {
	}
	public void setOnEditorActionListener(final Object arg0) {
	}
	public void setOnFocusChangeListener(final Object arg0) {
	}
	public void setText(final String arg0) {
	}
}

package com.talrolio.mobile.common;

import java.io.Serializable;

/**
 * TODO
 */
public class SpinnerData implements Serializable {

	private static final long serialVersionUID = 1L;

	public Object getBalance() {
		return null;
	}
	public Object getName() {
		return null;
	}
	public Object getNumber() {
		return null;
	}
	public Object getText() {
		return null;
	}
}

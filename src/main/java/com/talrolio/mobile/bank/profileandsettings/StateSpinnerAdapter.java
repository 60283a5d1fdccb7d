package com.talrolio.mobile.bank.profileandsettings;

import java.io.Serializable;

/**
 * TODO
 */
public class StateSpinnerAdapter implements Serializable {

	private static final long serialVersionUID = 1L;

	public void getCount() {
	}
	public void getItem(final int arg0) {
	}
}

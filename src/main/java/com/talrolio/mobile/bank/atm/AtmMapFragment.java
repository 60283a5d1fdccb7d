package com.talrolio.mobile.bank.atm;

import java.io.Serializable;

/**
 * TODO
 */
public class AtmMapFragment implements Serializable {

	private static final long serialVersionUID = 1L;

	public void setArguments(final Bundle arg0) {
	}
}

package com.talrolio.mobile.smc;

import java.io.Serializable;

/**
 * TODO
 */
public class BankSMCSubjectAdapter implements Serializable {

	private static final long serialVersionUID = 1L;

	public Object getItem(final int arg0) {
		return null;
	}
}

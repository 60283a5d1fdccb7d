package com.talrolio.mobile.smc;

import java.io.Serializable;

/**
 * TODO
 */
public class BankSMCAccountAdapter implements Serializable {

	private static final long serialVersionUID = 1L;

	public void getItem(final int arg0) {
	}
	public void notifyDataSetChanged() {
	}
}

package com.talrolio.mobile.bank.util;

import java.io.Serializable;

/**
 * TODO
 */
public class BankNeedHelpFooter implements Serializable {

	private static final long serialVersionUID = 1L;

	public void setHelpNumberRes(final int arg0) {
	}
	public void setVisible(final boolean arg0) {
	}
}

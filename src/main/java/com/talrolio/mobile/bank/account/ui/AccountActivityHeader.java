package com.talrolio.mobile.bank.account.ui;

import java.io.Serializable;

/**
 * TODO
 */
public class AccountActivityHeader implements Serializable {

	private static final long serialVersionUID = 1L;

	public boolean isPostedActivity() {
		return false;
	}
	public boolean isPostedActivityShown() {
		return false;
	}
}

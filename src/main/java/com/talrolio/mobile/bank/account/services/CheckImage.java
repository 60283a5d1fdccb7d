package com.talrolio.mobile.bank.account.services;

/**
 * TODO
 */
public interface CheckImage {

	public Object getImage() {
		return null;
	}
}

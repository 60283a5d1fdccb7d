package com.talrolio.mobile.bank.deposit.helper;

import com.talrolio.mobile.bank.services.json.Money;

import java.io.Serializable;

/**
 * TODO
 */
public class DepositDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	public int account;
	public Money amount;
	public Object backImage;
	public String confirmation;
	public Object frontImage;
	public String responseCode;
}

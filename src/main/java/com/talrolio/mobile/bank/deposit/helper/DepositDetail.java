package com.talrolio.mobile.bank.deposit.helper;

import com.talrolio.mobile.bank.services.json.Money;

import java.io.Serializable;

/**
 * A check deposit: what the app posts (the account's id, the amount and both sides of the check
 * as Base64 JPEG text) and what the deposits service answers (the same with its confirmation
 * number). responseCode is the answer's HTTP status, kept on the app's side only.
 */
public class DepositDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	public String account;
	public Money amount;
	public String frontImage;
	public String backImage;
	public String confirmation;
	public transient int responseCode;
}

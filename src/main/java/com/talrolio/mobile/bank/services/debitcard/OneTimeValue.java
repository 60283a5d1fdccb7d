package com.talrolio.mobile.bank.services.debitcard;

import java.io.Serializable;

/**
 * The answer to asking for a one-time change of a debit card's PIN: the token that the PIN's
 * encryption takes.
 */
public class OneTimeValue implements Serializable {

	private static final long serialVersionUID = 1L;

	public String value;
}

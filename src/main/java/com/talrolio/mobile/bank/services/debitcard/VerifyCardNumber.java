package com.talrolio.mobile.bank.services.debitcard;

import java.io.Serializable;

/**
 * The debit card number the customer types, sent to check it is their card.
 */
public class VerifyCardNumber implements Serializable {

	private static final long serialVersionUID = 1L;

	public Numbercard cardNumber;
}

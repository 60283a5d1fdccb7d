package com.talrolio.mobile.bank.services.debitcard;

import java.io.Serializable;

/**
 * The answer to asking for a one-time change of a debit card's PIN; the screens read nothing of it
 * but its coming.
 */
public class OneTimeValue implements Serializable {

	private static final long serialVersionUID = 1L;
}

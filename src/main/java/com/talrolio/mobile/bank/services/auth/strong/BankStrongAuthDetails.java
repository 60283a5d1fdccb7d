package com.talrolio.mobile.bank.services.auth.strong;

import java.io.Serializable;

/**
 * The strong authentication's challenge: the security question the customer is asked and its id,
 * which the answer names (BankStrongAuthAnswerDetails).
 */
public class BankStrongAuthDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	public String question;
	public String questionId;
}

package com.talrolio.mobile.bank.services.auth.strong;

import java.io.Serializable;

/**
 * TODO
 */
public class BankStrongAuthDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	public String question;
	public String questionId;
}

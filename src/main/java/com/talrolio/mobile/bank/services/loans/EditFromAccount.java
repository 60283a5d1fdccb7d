package com.talrolio.mobile.bank.services.loans;

import com.talrolio.mobile.bank.services.cashbackbonus.AccountNumber;

import java.io.Serializable;

/**
 * This class represents edit loans details response.
 */
public class EditFromAccount implements Serializable {

	/**
	 * Has no SerializedName annotations, so the JSON keys must match the field names exactly.
	 */
	private static final long serialVersionUID = 4731882688854914976L;

	/**
	 * The account number of from account
	 */
	public AccountNumber accountNumber;

	/**
	 * Whether this is a checking account
	 */
	public boolean checkingAccount;

	/**
	 * The routing number of from account
	 */
	public String routingNumber;
}

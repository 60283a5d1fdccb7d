package com.talrolio.mobile.bank.services.loans;

import com.talrolio.mobile.bank.services.cashbackbonus.AccountNumber;

import java.io.Serializable;

/**
 * This class represents edit loans details response.
 */
public class EditLastPaymentAccount implements Serializable {


	/**
	 * Unannotated, so JSON keys must equal the field names. id identifies the account, and name is
	 * its nickname.
	 */
	private static final long serialVersionUID = 8913891379335301014L;
	
	/**
	 * The account number of the account in current use
	 */
	public AccountNumber accountNumber;
	
	
	/**
	 * Whether this is a checking account
	 */
	public boolean checkingAccount;
	
	/**
	 * The unique identifier for the account
	 */
	public String id;
	
	/**
	 * The nickname of account
	 */
	public String name;
	
	/**
	 * The account routing number of account
	 */
	public String routingNumber;
	

}

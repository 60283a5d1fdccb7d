package com.talrolio.mobile.bank.services.loans;

import java.io.Serializable;

/**
 * This class represents edit loans details response.
 */
public class EditPaymentDate implements Serializable {


	/**
	 * fromAccount is package-private, so only code in this package reads it directly.
	 */
	private static final long serialVersionUID = -7340288539543091510L;
	
	/**
	 * The from account
	 */
	EditFromAccount fromAccount;

}

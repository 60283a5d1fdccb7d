package com.talrolio.mobile.bank.paybills.uni.helper.payee;

import java.io.Serializable;

/**
 * A payee being added or changed, as the add and modify payee calls send it: a managed payee's
 * name, nickname, merchant number, the customer's account number there (typed twice) and zip when
 * the merchant asks for one.
 */
public class AddPayeeDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	public String name;
	public String nickName;
	public boolean verified;
	public String merchantNumber;
	public boolean isZipRequired;
	public String accountNumber;
	public String accountNumberConfirmed;
	public String zip;
}

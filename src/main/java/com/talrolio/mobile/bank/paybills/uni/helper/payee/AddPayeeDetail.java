package com.talrolio.mobile.bank.paybills.uni.helper.payee;

import java.io.Serializable;

/**
 * TODO
 */
public class AddPayeeDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	public String accountNumber;
	public String accountNumberConfirmed;
	public boolean isZipRequired;
	public String merchantNumber;
	public String name;
	public String nickName;
	public boolean verified;
	public String zip;
}

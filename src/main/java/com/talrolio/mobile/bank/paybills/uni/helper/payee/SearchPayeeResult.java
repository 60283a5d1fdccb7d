package com.talrolio.mobile.bank.paybills.uni.helper.payee;

import java.io.Serializable;

/**
 * One merchant found by the payee search: its name, merchant number, category (the list's section)
 * and whether paying it needs the customer's zip code.
 */
public class SearchPayeeResult implements Serializable {

	private static final long serialVersionUID = 1L;

	public String name;
	public String merchantNumber;
	public String catagory;
	public boolean zipRequired;

	public boolean isZipRequired() {
		return zipRequired;
	}
}

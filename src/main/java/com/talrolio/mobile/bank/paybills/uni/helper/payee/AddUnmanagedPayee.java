package com.talrolio.mobile.bank.paybills.uni.helper.payee;

import com.talrolio.mobile.bank.services.json.PhoneNumber;

/**
 * A payee the bank has no merchant for: its address, phone and the memo sent with each payment.
 */
public class AddUnmanagedPayee extends AddPayeeDetail {

	private static final long serialVersionUID = 1L;

	public Address address;
	public PhoneNumber phone;
	public String memo;
}

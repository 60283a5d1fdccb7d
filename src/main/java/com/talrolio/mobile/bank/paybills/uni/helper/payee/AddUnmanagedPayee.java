package com.talrolio.mobile.bank.paybills.uni.helper.payee;

import com.talrolio.mobile.bank.services.json.Money;

import java.io.Serializable;

/**
 * TODO
 */
public class AddUnmanagedPayee implements Serializable {

	private static final long serialVersionUID = 1L;

	public String address;
	public String memo;
	public String name;
	public String nickName;
	public Money phone;
	public boolean verified;
}

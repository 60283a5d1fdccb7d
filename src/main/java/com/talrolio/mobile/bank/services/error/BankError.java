package com.talrolio.mobile.bank.services.error;

import java.io.Serializable;

/**
 * One error of a bank service's error answer: its code (such as Auth.Login.Failed), the field it
 * names, its title and its message.
 */
public class BankError implements Serializable {

	private static final long serialVersionUID = 1L;

	public String code;

	public String name;

	public String title;

	public String message;

	public String phoneNumber;
}

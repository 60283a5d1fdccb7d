package com.talrolio.mobile.bank.services.auth;

import java.io.Serializable;

/**
 * Who a customer who forgot their password says they are: their user id or account number, the
 * last four digits of their social security number and their date of birth.
 */
public class BankPersonalDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	public String username;

	public String ssnLastFour;

	public String dateOfBirth;
}

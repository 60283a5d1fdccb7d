package com.talrolio.mobile.bank.paybills.uni.helper.payment;

import java.io.Serializable;

/**
 * The body of a new or changed bill payment; a change sends no payee (the update calls clear it).
 */
public class CreatePaymentDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	public String payee;
}

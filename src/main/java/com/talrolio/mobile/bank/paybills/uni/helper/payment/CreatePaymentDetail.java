package com.talrolio.mobile.bank.paybills.uni.helper.payment;

import java.io.Serializable;

/**
 * TODO
 */
public class CreatePaymentDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	public Object payee;
}

package com.talrolio.mobile.bank.paybills.uni.helper.payment;

import com.talrolio.mobile.bank.services.json.Money;

import java.io.Serializable;

/**
 * The body of a new or changed bill payment: the payee's id, the id of the account it is paid
 * from, the amount, the date it is delivered by (yyyy-MM-dd) and the memo. A change sends no
 * payee (the update calls clear it).
 */
public class CreatePaymentDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	public String payee;
	public String paymentAccount;
	public Money amount;
	public String deliverBy;
	public String memo;
}

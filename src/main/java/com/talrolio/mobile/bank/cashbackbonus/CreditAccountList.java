/*
 * Serializable wrapper that GetCreditCardsServiceCall fills with the parsed array of credit card
 * entries.
 */
package com.talrolio.mobile.bank.cashbackbonus;

import java.io.Serializable;
import java.util.List;

public class CreditAccountList implements Serializable {
	private static final long serialVersionUID = 4356333125128085209L;
	public List<CreditCardsResponse> creditCardsResponse;
}

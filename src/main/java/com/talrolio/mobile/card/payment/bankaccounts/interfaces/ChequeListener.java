/*
 * Reports which cheque field was selected: none, routing number or account number.
 */
package com.talrolio.mobile.card.payment.bankaccounts.interfaces;

public interface ChequeListener {

	public static enum ChequeItems {
		NONE, ROUTING_NUMBER, ACCOUNT_NUMBER;
	}

	public void onChequeItemSelected(ChequeItems selected);
}

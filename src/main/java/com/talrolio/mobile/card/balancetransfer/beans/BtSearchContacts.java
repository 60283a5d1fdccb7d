package com.talrolio.mobile.card.balancetransfer.beans;

/** The creditor search's answer, which the account form reads as the creditor list it is. */
public class BtSearchContacts extends BtCreditorList {

	private static final long serialVersionUID = 1L;
}

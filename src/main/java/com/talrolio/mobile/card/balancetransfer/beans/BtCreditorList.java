package com.talrolio.mobile.card.balancetransfer.beans;

import java.io.Serializable;
import java.util.List;

/** The creditor search's answer: the names and addresses on file for the account number. */
public class BtCreditorList implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<BtEnteredAccountBean> creditorNameAndAddress;

	public List<BtEnteredAccountBean> getCreditorNameAndAddress() {
		return creditorNameAndAddress;
	}

}

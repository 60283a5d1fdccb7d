package com.talrolio.mobile.card.balancetransfer.beans;

import java.io.Serializable;
import java.util.List;

/** BtCreditorList */
public class BtCreditorList implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Object> creditorNameAndAddress;

	public List<Object> getCreditorNameAndAddress() {
		return creditorNameAndAddress;
	}

}

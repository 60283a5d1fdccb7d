package com.talrolio.mobile.card.balancetransfer.beans;

import java.io.Serializable;

/**
 * A US state of the balance transfer address form: its abbreviation.
 */
public class StateItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String abbreviation;

	public String getAbbreviation() {
		return abbreviation;
	}
}

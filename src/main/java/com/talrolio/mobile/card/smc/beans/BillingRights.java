package com.talrolio.mobile.card.smc.beans;

import java.io.Serializable;

/** The billing rights notice that the secure message screens show: its text. */
public class BillingRights implements Serializable {

	private static final long serialVersionUID = 1L;

	private String body;

	public String getBody() {
		return body;
	}

}

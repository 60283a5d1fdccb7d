package com.talrolio.mobile.card.wallet.beans;

import java.io.Serializable;

/** EligibleDetails */
public class EligibleDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean eligible;

	public boolean isEligible() {
		return eligible;
	}

}

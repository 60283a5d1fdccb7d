package com.talrolio.mobile.card.fraudverification_new.beans;

import com.talrolio.mobile.network.error.bean.ErrorResponseDetails;

/**
 * The fraud verification service's error body: whether the SSN the user gave matched.
 */
public class FraudErrorBean extends ErrorResponseDetails {

	private static final long serialVersionUID = 1L;

	private boolean ssnMatched;

	public boolean isSSNMatched() {
		return ssnMatched;
	}
}

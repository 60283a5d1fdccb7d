package com.talrolio.mobile.card.wallet.beans;

import java.io.Serializable;

/** TermsAndConditions */
public class TermsAndConditions implements Serializable {

	private static final long serialVersionUID = 1L;

	private String termsEncodedData;
	private String termsID;

	public String getTermsEncodedData() {
		return termsEncodedData;
	}

	public String getTermsID() {
		return termsID;
	}

}

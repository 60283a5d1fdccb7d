package com.talrolio.mobile.common.onboardwiz.utils;

import java.io.Serializable;

/**
 * One account whose paperless statements the customer may choose in onboarding: its id, name,
 * ending and whether it is paperless now.
 */
public class BankOnBoardingInfo$PaperlessDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	final BankOnBoardingInfo info;

	public String accountId;
	public String accountName;
	public String accountEnding;
	public boolean paperless;

	public BankOnBoardingInfo$PaperlessDetails(final BankOnBoardingInfo info) {
		this.info = info;
	}
}

package com.talrolio.mobile.common.onboardwiz.utils;

import java.io.Serializable;
import java.util.List;

/**
 * What the onboarding wizard knows of the signed-in bank customer (CustomerSummaryHelper builds
 * it): their name and email, whether they have a checking account, the paperless enroll and
 * unenroll pages, and the accounts whose paperless statements they may choose.
 */
public class BankOnBoardingInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String mEmail;
	public String mFormattedName;
	public boolean mHasCheckingAccounts;
	public String mPaperlessEnableWebview;
	public String mPaperlessDisableWebview;
	public List<PaperlessDetails> mPaperlessAccountlist;

	/**
	 * One account whose paperless statements the customer may choose in onboarding: its id, name,
	 * ending and whether it is paperless now.
	 */
	public static class PaperlessDetails implements Serializable {

		private static final long serialVersionUID = 1L;

		final BankOnBoardingInfo info;

		public String accountId;
		public String accountName;
		public String accountEnding;
		public boolean paperless;

		public PaperlessDetails(final BankOnBoardingInfo info) {
			this.info = info;
		}
	}
}

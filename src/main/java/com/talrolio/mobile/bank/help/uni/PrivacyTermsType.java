/*
 * Enumerates the help page kinds: landing, portal, privacy statement and terms of use. Java enums
 * are already Serializable.
 */
package com.talrolio.mobile.bank.help.uni;

import java.io.Serializable;

public enum PrivacyTermsType implements Serializable{
	LandingPage,
	MobilePrivacyStatement,
	MobileTermsOfUse,
	BillPayTermsOfUse,
	DepositTermsOfUse,
	GoogleTermsOfUse,
	LoanTermsOfUse,
	PortalPage;

}

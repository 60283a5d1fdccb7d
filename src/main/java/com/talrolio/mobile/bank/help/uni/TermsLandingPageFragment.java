package com.talrolio.mobile.bank.help.uni;

import java.io.Serializable;

/**
 * TODO
 */
public class TermsLandingPageFragment implements Serializable {

	private static final long serialVersionUID = 1L;

	public void setArguments(final Bundle arg0) {
	}
}

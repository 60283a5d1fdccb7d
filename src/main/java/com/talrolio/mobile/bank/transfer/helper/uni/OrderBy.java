package com.talrolio.mobile.bank.transfer.helper.uni;

import java.util.Locale;

/**
 * What to order the transfers found by
 */
public enum OrderBy implements QueryParam {
	Date("date");

	// The format the enum should be posted to the server in
	private final String queryValue;

	private OrderBy(final String orderBy) {
		// Upper-cased as the other transfer query values are: this posts "DATE".
		queryValue = orderBy.toUpperCase(Locale.US);
	}

	public String getFormattedQueryParam() {
		return queryValue;
	}
}

package com.talrolio.mobile.bank.transfer.helper.uni;

import java.util.Locale;

/**
 * What the transfers are ordered by
 */
public enum OrderBy implements QueryParam {
	Date("date");

	// The format the enum should be posted to the server in
	private String queryValue = "";

	private OrderBy(final String orderBy) {
		queryValue = orderBy.toUpperCase(Locale.US);
	}

	public String getFormattedQueryParam() {
		return queryValue;
	}
}

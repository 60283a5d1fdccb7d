package com.talrolio.mobile.bank.transfer.helper.uni;

import java.util.Locale;

/**
 * The direction in which to sort the results
 */
public enum SortDirection implements QueryParam {
	Ascending("asc"), Descending("desc");

	// The format the enum should be posted to the server in
	private String queryValue = "";

	private SortDirection(final String direction) {
		// Locale.US keeps the upper-casing independent of the device locale, so this posts "ASC"
		// or "DESC".
		queryValue = direction.toUpperCase(Locale.US);
	}

	public String getFormattedQueryParam() {
		return queryValue;
	}
}

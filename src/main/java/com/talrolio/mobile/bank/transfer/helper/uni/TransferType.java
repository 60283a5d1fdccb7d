package com.talrolio.mobile.bank.transfer.helper.uni;

import java.util.Locale;

/**
 * The type of transfer to search for
 */
public enum TransferType implements QueryParam {
	Scheduled("scheduled"), History("history");

	// The format the enum should be posted to the server in
	private String queryValue = "";

	private TransferType(final String transferType) {
		// Locale.US keeps the upper-casing independent of the device locale, so this posts
		// "SCHEDULED" or "HISTORY".
		queryValue = transferType.toUpperCase(Locale.US);
	}

	public String getFormattedQueryParam() {
		return queryValue;
	}
}

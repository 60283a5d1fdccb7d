package com.talrolio.mobile.bank.services.transfer;

/**
 * A query parameter that supplies its formatted string value.
 */
public interface QueryParam {
	
	/**
	 * Returns the text placed in the query string. For example, SortDirection.Ascending gives
	 * "ASC".
	 */
	public String getFormattedQueryParam();

}

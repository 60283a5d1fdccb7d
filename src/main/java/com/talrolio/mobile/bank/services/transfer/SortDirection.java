package com.talrolio.mobile.bank.services.transfer;

import java.util.Locale;

/**
 * Enum that contains values for sort direction
 */
public enum SortDirection implements QueryParam {

	Ascending("asc"),
	Descending("desc");
	
	private String	queryValue		= "";
	
	private SortDirection(final String queryValue){
		// Upper-casing with Locale.US keeps the result independent of the device locale, so "asc"
		// always becomes "ASC".
		this.queryValue = queryValue.toUpperCase(Locale.US);
	}
	
	/**
	 * Returns an upper case value for the property.
	 * @return 
	 * 		Value of the property.
	 */
	@Override
	public String getFormattedQueryParam() {

		return queryValue;
	}

}

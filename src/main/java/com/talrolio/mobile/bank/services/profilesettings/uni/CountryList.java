package com.talrolio.mobile.bank.services.profilesettings.uni;

import java.io.Serializable;
import java.util.List;

/**
 * The Wrapper class for parsing the JSON List response
 * from {@link com.talrolio.mobile.bank.services.BankUrlManager#getCountryListUrl()} wrapped with domain class
 * country which serves as the response for Country services call. 
 * <p>
 *  @see BankCountryServiceCall
 */
public class CountryList implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * The List of parsed {@link Country} objects.
	 * <p>
	 *  @see BankCountryServiceCall
	 */
	public List<Country> countryList;
}

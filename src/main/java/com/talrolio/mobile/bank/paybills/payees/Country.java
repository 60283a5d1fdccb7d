/*
 * Holds a fixed list of countries, each a display name with a three-letter code; toString gives
 * "India (IND)" for the entry of that name.
 */
package com.talrolio.mobile.bank.paybills.payees;

public final class Country {
	public static final Country[] countries = new Country[] {
		new Country("United States of America", "USA"),
			new Country("Bangladesh", "BAN"),
			new Country("India", "IND"),
			new Country("TONGA", "TON"),
			new Country("BARBADOS", "BRB"),
			new Country("BRAZIL", "BRA"),
			new Country("MACAO", "MAC"),
			new Country("RUSSIA", "RUS"),
			
			new Country("BRUNEI", "BRN"),
			new Country("SOMALIA", "SOM"),
			new Country("LITHUANIA", "LTU"),
		};	

	private String name = "";
	private String code = "";

	/**
	 * The constructor is private, so the countries array holds every instance.
	 */
	private Country(final String name, final String code){
		this.name = name;
		this.code = code;
	}

	@Override
	public String toString() {
		return this.name + " (" + this.code + ")";	
	}

}

package com.talrolio.mobile.card.travelflag.bean;

import java.io.Serializable;

/** TravelFlagCountryListItem */
public class TravelFlagCountryListItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String countryName;
	private String countryCode;

	public String getCountryName() {
		return countryName;
	}

	public String getCountryCode() {
		return countryCode;
	}

}

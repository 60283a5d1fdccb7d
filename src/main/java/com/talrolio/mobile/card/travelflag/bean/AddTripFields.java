package com.talrolio.mobile.card.travelflag.bean;

import com.talrolio.mobile.card.travelflag.utils.TFConstants;

import java.io.Serializable;
import java.util.HashMap;

/**
 * This class is used to hold the details of a trip that the user adds in Travel flag: its dates
 * and its country.
 */
public class AddTripFields implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String startDate;
	private final String endDate;
	private final String countryCode;

	public AddTripFields(final String startDate, final String endDate, final String countryCode) {
		this.startDate = startDate;
		this.endDate = endDate;
		this.countryCode = countryCode;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getCountryCode() {
		return countryCode;
	}

	/** The trip as the add-trips service takes it, under the keys EditTripFields uses. */
	public HashMap<String, String> toMap() {
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put(TFConstants.START_DATE_KEY, startDate);
		params.put(TFConstants.END_DATE_KEY, endDate);
		params.put("countryCode", countryCode);
		return params;
	}
}

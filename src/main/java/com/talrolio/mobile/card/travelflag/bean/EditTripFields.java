package com.talrolio.mobile.card.travelflag.bean;

import com.talrolio.mobile.card.travelflag.utils.TFConstants;

import java.util.HashMap;

/**
 * This class is used to hold all the details of a Schedules trip in Travel
 * flag Edit mode.
 */
public class EditTripFields {
	private String startDate;
	private String endDate;
	private String countryCode;
	private String seqId;

	public EditTripFields(String startDate, String endDate,
			String countryCode, String seqId) {
		super();
		this.startDate = startDate;
		this.endDate = endDate;
		this.countryCode = countryCode;
		this.seqId = seqId;

	}

	/**
	 * Dates use the TFConstants keys, while the country and sequence keys are literals. A null
	 * field is stored as a null value, not left out.
	 */
	public HashMap<String, String> toMap() {
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put(TFConstants.START_DATE_KEY, startDate);
		params.put(TFConstants.END_DATE_KEY, endDate);
		params.put("countryCode", countryCode);
		params.put("seqId", seqId);
		return params;
	}
}

/*
 * Gson-mapped country list for travel flags, with the countries under "countries" and an outage
 * flag.
 */
package com.talrolio.mobile.card.travelflag.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TravelFlagCountryList implements Serializable
{
	private static final long serialVersionUID = 419682319585845456L;

	/**
	 * Here outageModeVal is a boolean, while ScheduledTrips and DeletedTrips hold it as a String.
	 */
	@SerializedName("outageModeVal")
	private boolean outageModeVal;
	
	@SerializedName("countries")
	private ArrayList<TravelFlagCountryListItem> countries;

	public ArrayList<TravelFlagCountryListItem> getCountryList()
	{
		return countries;
	}
	public void setCountryList(ArrayList<TravelFlagCountryListItem> country) {
		this.countries = country;
	}
	
	public boolean isOutageModeVal()
	{
		return outageModeVal;
	}
	public void setOutageModeVal(boolean outageVal) {
		this.outageModeVal = outageVal;
	}
}

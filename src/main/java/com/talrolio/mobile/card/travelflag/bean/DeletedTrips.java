/*
 * Gson-mapped result of a trip delete request: a list of per-trip DeleteTripDataItem entries under
 * the JSON key "deleteTripOutput", plus an outage mode string.
 */
package com.talrolio.mobile.card.travelflag.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class DeletedTrips implements Serializable
{
	private static final long serialVersionUID = 2992798461739850322L;



	private String outageModeVal;
	
	@SerializedName("deleteTripOutput")
	private ArrayList<DeleteTripDataItem> deleteTripOutput;
	
	
	public ArrayList<DeleteTripDataItem> getDeletedTrips()
	{
		return deleteTripOutput;
	}
	public void setDeletedTrips(ArrayList<DeleteTripDataItem> deleteTrips) {
		this.deleteTripOutput = deleteTrips;
	}
	/**
	 * @return the outageModeVal
	 */
	public String getOutageModeVal() {
		return outageModeVal;
	}
	/**
	 * @param outageModeVal the outageModeVal to set
	 */
	public void setOutageModeVal(String outageModeVal) {
		this.outageModeVal = outageModeVal;
	}
}

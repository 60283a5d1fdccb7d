/*
 * Gson-mapped response listing a user's scheduled trips together with the email address, first
 * name and outage mode string that come with them, each tied to the JSON key in its annotation.
 */
package com.talrolio.mobile.card.travelflag.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ScheduledTrips implements Serializable
{
	private static final long serialVersionUID = 419682319585845456L;

	@SerializedName("emailAddress")
	private String emailAddress;
	
	@SerializedName("firstName")
	private String firstName;

	@SerializedName("outageModeVal")
	private String outageModeVal;
	
	@SerializedName("scheduledTrips")
	private ArrayList<ScheduledTripsDataItem> scheduledTrips;
	
	public String getOutageModeVal() {
		return outageModeVal;
	}
	public void setOutageModeVal(String outageModeVal) {
		this.outageModeVal = outageModeVal;
	}
	public String getEmailAddress() {
		return emailAddress;
	}
	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}
	public String getFirstName() {
		return firstName;
	}
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public ArrayList<ScheduledTripsDataItem> getScheduledTrips()
	{
		return scheduledTrips;
	}
	public void setScheduledTrips(ArrayList<ScheduledTripsDataItem> scheduledTrips) {
		this.scheduledTrips = scheduledTrips;
	}
	
	 /**
	  * Makes a shallow copy: the clone gets the same trips list object, so adding, removing or
	  * editing items through either object shows in both. emailAddress is not copied and stays
	  * null in the clone.
	  */
	 public ScheduledTrips getClone() {
		
		 ScheduledTrips clone = new ScheduledTrips(); 

	     clone.setScheduledTrips(this.scheduledTrips);
	     clone.setFirstName(this.firstName);
	     clone.setOutageModeVal(this.outageModeVal);
	     
		 return clone; 
	 }
}

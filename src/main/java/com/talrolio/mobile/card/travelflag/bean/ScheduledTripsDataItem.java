/*
 * Gson-mapped entry for one scheduled trip, holding country name and code, start and end dates,
 * debit and credit network lists with their acceptance strings, and the trip's sequence id. Every
 * value is kept as the raw text or list that Gson reads, with no parsing or checks here.
 */
package com.talrolio.mobile.card.travelflag.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ScheduledTripsDataItem implements Serializable
{
	private static final long serialVersionUID = 419682319585845456L;

	@SerializedName("countryName")
	private String countryName;
	
	@SerializedName("countryCode")
	private String countryCode;
	
	/**
	 * Dates stay as strings in whatever format the JSON supplies.
	 */
	@SerializedName("startDate")
	private String startDate;
	
	@SerializedName("endDate")
	private String endDate;
	
	/**
	 * Gson leaves a list null when its key is absent. The getters return the stored lists
	 * themselves, so changes made through them alter this object.
	 */
	@SerializedName("debitNetworks")
	private ArrayList<String> debitNetworks;
	
	@SerializedName("creditNetworks")
	private ArrayList<String> creditNetworks;
	
	@SerializedName("debitAcceptance")
	private String debitAcceptance;
	
	@SerializedName("creditAcceptance")
	private String creditAcceptance;
	
	/**
	 * The JSON key here is "seqID", while DeleteTripDataItem maps "seqId"; Gson matches keys
	 * case-sensitively, so the spellings are not interchangeable.
	 */
	@SerializedName("seqID")
	private String seqID;
	
	public String getCountryName() {
		return countryName;
	}
	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}
	public String getCountryCode() {
		return countryCode;
	}
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}
	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public String getDebitAcceptance() {
		return debitAcceptance;
	}
	public void setDebitAcceptance(String debitAcceptance) {
		this.debitAcceptance = debitAcceptance;
	}
	public String getCreditAcceptance() {
		return creditAcceptance;
	}
	public void setCreditAcceptance(String creditAcceptance) {
		this.creditAcceptance = creditAcceptance;
	}
	public String getSeqID() {
		return seqID;
	}
	public void setSeqID(String seqID) {
		this.seqID = seqID;
	}
	
	
	public ArrayList<String> getCreditNetworks() {
		return creditNetworks;
	}
	public void setCreditNetworks(ArrayList<String> creditNetworks) {
		this.creditNetworks = creditNetworks;
	}
	public ArrayList<String> getDebitNetworks() {
		return debitNetworks;
	}
	public void setDebitNetworks(ArrayList<String> debitNetworks) {
		this.debitNetworks = debitNetworks;
	}
}

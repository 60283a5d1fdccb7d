/*
 * Gathers the data of a credit limit increase request and its result for JSON mapping with Gson:
 * the approved value, a list of calculated line options, the current and new credit and cash lines
 * with their available amounts, contact details, the requested amount and an outage mode value.
 * Amounts are held as strings here, while each entry in calculatedValues holds its figures as
 * Doubles, so moving a value between the two needs a conversion. The accessors only read and store
 * fields.
 */
package com.talrolio.mobile.card.cli.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CreditLimitIncrease implements Serializable {

	private static final long serialVersionUID = -8534222204447539964L;

	/**
	 * This is kept as a string, and nothing here checks that it holds a number.
	 */
	@SerializedName("approvedLirValue")
	private String approvedLirValue;
	
	/**
	 * This field is read and written only through getAbilityToPay and setAbilityToPay; its JSON
	 * key stays totalAvailableAssets.
	 */
	@SerializedName("totalAvailableAssets")
	private String totalAvailableAssets;

	/**
	 * The list starts out empty when the object is built with new, so the getter returns a
	 * non-null list unless setCalculatedValues is given null.
	 */
	@SerializedName("calculatedValues")
	private ArrayList<CLICalculatedValue> calculatedValues = new ArrayList<CLICalculatedValue>();

	@SerializedName("newCreditLine")
	private String newCreditLine;

	@SerializedName("newCreditLineAvail")
	private String newCreditLineAvail;

	@SerializedName("newCashLine")
	private String newCashLine;

	@SerializedName("newCashLineAvail")
	private String newCashLineAvail;

	@SerializedName("currentCreditLine")
	private String currentCreditLine;

	@SerializedName("currentCreditLineAvail")
	private String currentCreditLineAvail;

	@SerializedName("currentCashLine")
	private String currentCashLine;

	@SerializedName("currentCashLineAvail")
	private String currentCashLineAvail;

	@SerializedName("emailAddress")
	private String emailAddress;

	@SerializedName("homePhoneNumber")
	private String homePhoneNumber;

	@SerializedName("outageModeVal")
	private String outageModeVal;

	@SerializedName("firstName")
	private String firstName;
	
	/**
	 * The JSON key is requestedlineAmount with a lowercase l, so the sender must use that exact
	 * spelling.
	 */
	@SerializedName("requestedlineAmount")
	private String requestedlineAmount;
	

	public String getAbilityToPay() {
		return totalAvailableAssets;
	}

	public void setAbilityToPay(String totalAvailableAssets) {
		this.totalAvailableAssets = totalAvailableAssets;
	}

	public String getHomePhoneNumber() {
		return homePhoneNumber;
	}

	public void setHomePhoneNumber(String homePhoneNumber) {
		this.homePhoneNumber = homePhoneNumber;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding or removing entries through the result
	 * changes this object.
	 */
	public ArrayList<CLICalculatedValue> getCalculatedValues() {
		return calculatedValues;
	}

	public void setCalculatedValues(
			ArrayList<CLICalculatedValue> calculatedValues) {
		// Keeps the caller's list reference, so later changes the caller makes to that list show
		// up here; a null argument is stored as given.
		this.calculatedValues = calculatedValues;
	}

	public String getApprovedLirValue() {
		return approvedLirValue;
	}

	public void setApprovedLirValue(String approvedLirValue) {
		this.approvedLirValue = approvedLirValue;
	}

	public String getNewCreditLine() {
		return newCreditLine;
	}

	public void setNewCreditLine(String newCreditLine) {
		this.newCreditLine = newCreditLine;
	}

	public String getNewCreditLineAvail() {
		return newCreditLineAvail;
	}

	public void setNewCreditLineAvail(String newCreditLineAvail) {
		this.newCreditLineAvail = newCreditLineAvail;
	}

	public String getNewCashLine() {
		return newCashLine;
	}

	public void setNewCashLine(String newCashLine) {
		this.newCashLine = newCashLine;
	}

	public String getNewCashLineAvail() {
		return newCashLineAvail;
	}

	public void setNewCashLineAvail(String newCashLineAvail) {
		this.newCashLineAvail = newCashLineAvail;
	}

	public String getCurrentCreditLine() {
		return currentCreditLine;
	}

	public void setCurrentCreditLine(String currentCreditLine) {
		this.currentCreditLine = currentCreditLine;
	}

	public String getCurrentCreditLineAvail() {
		return currentCreditLineAvail;
	}

	public void setCurrentCreditLineAvail(String currentCreditLineAvail) {
		this.currentCreditLineAvail = currentCreditLineAvail;
	}

	public String getCurrentCashLine() {
		return currentCashLine;
	}

	public void setCurrentCashLine(String currentCashLine) {
		this.currentCashLine = currentCashLine;
	}

	public String getCurrentCashLineAvail() {
		return currentCashLineAvail;
	}

	public void setCurrentCashLineAvail(String currentCashLineAvail) {
		this.currentCashLineAvail = currentCashLineAvail;
	}

	public String getRequestedlineAmount() {
		return requestedlineAmount;
	}

	public void setRequestedlineAmount(String requestedlineAmount) {
		this.requestedlineAmount = requestedlineAmount;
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
	

	public String getOutageModeVal() {
		return outageModeVal;
	}

	public void setOutageModeVal(String outageModeVal) {
		this.outageModeVal = outageModeVal;
	}

}

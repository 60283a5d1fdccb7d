/*
 * Bundles a customer's credit-line information for JSON mapping with Gson: three eligibility and
 * enrollment flags, income and asset figures, the current credit and cash lines with their
 * available amounts, contact details and an outage mode value. Every annotated key matches its
 * field name. All amounts are kept as strings, so no parsing or validation happens here, and the
 * accessors only read and store fields.
 */
package com.talrolio.mobile.card.cli.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CLIInfoBean implements Serializable {

	private static final long serialVersionUID = 1956567416544479315L;

	/**
	 * This is a primitive boolean, so it reads false until it is set; the same holds for the other
	 * two flags.
	 */
	@SerializedName("isEsignEnrolled")
	private boolean isEsignEnrolled;

	@SerializedName("isOptInEligible")
	private boolean isOptInEligible;

	@SerializedName("isLirEligible")
	private boolean isLirEligible;

	@SerializedName("employerName")
	private String employerName;

	/**
	 * This field is reached only through getAbilityToPay and setAbilityToPay, not through
	 * accessors named after the field.
	 */
	@SerializedName("totalAvailableAssets")
	private String totalAvailableAssets;

	/**
	 * Income, like every amount in this bean, is a string, so callers must parse it themselves
	 * before doing arithmetic.
	 */
	@SerializedName("annualIncome")
	private String annualIncome;

	@SerializedName("housingPayment")
	private String housingPayment;
	
	@SerializedName("currentCreditLine")
	private String currentCreditLine;
	
	@SerializedName("currentCreditLineAvail")
	private String currentCreditLineAvail;
	
	@SerializedName("currentCashLine")
	private String currentCashLine;
	
	@SerializedName("currentCashLineAvail")
	private String currentCashLineAvail;

	@SerializedName("outageModeVal")
	private String outageModeVal;
	
	@SerializedName("emailAddress")
	private String emailAddress;
	
	@SerializedName("firstName")
	private String firstName;

	/**
	 * Returns the totalAvailableAssets field, whose JSON key is also totalAvailableAssets; the
	 * accessor name differs from both.
	 */
	public String getAbilityToPay() {
		return totalAvailableAssets;
	}

	public void setAbilityToPay(String totalAvailableAssets) {
		this.totalAvailableAssets = totalAvailableAssets;
	}

	/**
	 * Gson reads and writes the field directly under its annotated name, so dropping the is prefix
	 * in these accessors does not change the JSON key.
	 */
	public boolean isEsignEnrolled() {
		return isEsignEnrolled;
	}

	public void setEsignEnrolled(boolean isEsignEnrolled) {
		this.isEsignEnrolled = isEsignEnrolled;
	}

	public boolean isOptInEligible() {
		return isOptInEligible;
	}

	public void setOptInEligible(boolean isOptInEligible) {
		this.isOptInEligible = isOptInEligible;
	}

	public boolean isLirEligible() {
		return isLirEligible;
	}

	public void setLirEligible(boolean isLirEligible) {
		this.isLirEligible = isLirEligible;
	}

	public String getEmployerName() {
		return employerName;
	}

	public void setEmployerName(String employerName) {
		this.employerName = employerName;
	}

	public String getAnnualIncome() {
		return annualIncome;
	}

	public void setAnnualIncome(String annualIncome) {
		this.annualIncome = annualIncome;
	}

	public String getHousingPayment() {
		return housingPayment;
	}

	public void setHousingPayment(String housingPayment) {
		this.housingPayment = housingPayment;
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

/*
 * Account profile record read from JSON by Gson: card details, contact numbers, email, four
 * addresses, nested income data and a credit line, all exposed through plain getters and setters.
 * It is Serializable for Java serialization, and its setters simply replace the stored references
 * without copying.
 */
package com.talrolio.mobile.card.accountprofile.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AccountProfileData implements Serializable {

	/**
	 * Fixed version id: changing it makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = -5643826919562700635L;
	
	/**
	 * Each SerializedName repeats the field name, so renaming a Java field leaves the JSON key
	 * unchanged.
	 */
	@SerializedName("cardTypeName")
	private String cardTypeName;
	
	@SerializedName("mobileNumber")
	private String mobileNumber;
	
	@SerializedName("homePhoneNumber")
	private String homePhoneNumber;
	
	@SerializedName("workPhoneNumber")
	private String workPhoneNumber;
	
	@SerializedName("emailAddress")
	private String emailAddress;
	
	@SerializedName("cardDesignImage")
	private String cardDesignImage;
	
	/**
	 * Boxed Boolean: it stays null when the JSON lacks this key, so unboxing it without a null
	 * check throws NullPointerException.
	 */
	@SerializedName("isStudentCard")
	private Boolean isStudentCard;
	
	@SerializedName("nameOnCard")
	private String nameOnCard;
	
	/**
	 * The account digits are kept as text, so leading zeros survive.
	 */
	@SerializedName("lastFourAcctNbr")
	private String lastFourAcctNbr;
	
	@SerializedName("cardTypeIndicator")
	private String cardTypeIndicator;
	
	@SerializedName("cardDesignName")
	private String cardDesignName;
	
	/**
	 * Java serialization of this object also serializes this nested value and the Address fields,
	 * so their types must be Serializable for it to succeed; IncomeCaptureData is.
	 */
	@SerializedName("incomeCapture")
	private IncomeCaptureData incomeCapture;
	
	@SerializedName("mailingAddress")
	private Address mailingAddress;
	
	@SerializedName("businessPhysicalAddress")
	private Address businessPhysicalAddress;
	
	@SerializedName("businessMailingAddress")
	private Address businessMailingAddress;
	
	@SerializedName("businessHomeAddress")
	private Address businessHomeAddress;
	
	@SerializedName("businessPhoneNumber")
	private String businessPhoneNumber;
	
	@SerializedName("mobileCarrier")
	private String mobileCarrier;
	
	/**
	 * The credit line stays a string; no numeric parsing happens in this class.
	 */
	@SerializedName("creditLine")
	private String creditLine;
	
	public String getCardTypeName() {
		return cardTypeName;
	}

	public void setCardTypeName(String cardTypeName) {
		this.cardTypeName = cardTypeName;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public String getHomePhoneNumber() {
		return homePhoneNumber;
	}

	public void setHomePhoneNumber(String homePhoneNumber) {
		this.homePhoneNumber = homePhoneNumber;
	}

	public String getWorkPhoneNumber() {
		return workPhoneNumber;
	}

	public void setWorkPhoneNumber(String workPhoneNumber) {
		this.workPhoneNumber = workPhoneNumber;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}
	
	public String getCardDesignImage() {
		return cardDesignImage;
	}

	public void setCardDesignImage(String cardDesignImage) {
		this.cardDesignImage = cardDesignImage;
	}

	/**
	 * Returns the raw Boolean, so callers get null rather than false when the key was absent.
	 */
	public Boolean getIsStudentCard() {
		return isStudentCard;
	}

	public void setIsStudentCard(Boolean isStudentCard) {
		this.isStudentCard = isStudentCard;
	}

	public String getNameOnCard() {
		return nameOnCard;
	}

	public void setNameOnCard(String nameOnCard) {
		this.nameOnCard = nameOnCard;
	}

	public String getLastFourAcctNbr() {
		return lastFourAcctNbr;
	}

	public void setLastFourAcctNbr(String lastFourAcctNbr) {
		this.lastFourAcctNbr = lastFourAcctNbr;
	}

	public String getCardTypeIndicator() {
		return cardTypeIndicator;
	}

	public void setCardTypeIndicator(String cardTypeIndicator) {
		this.cardTypeIndicator = cardTypeIndicator;
	}

	public String getCardDesignName() {
		return cardDesignName;
	}

	public void setCardDesignName(String cardDesignName) {
		this.cardDesignName = cardDesignName;
	}

	/**
	 * Returns the stored object itself, so a caller's changes to it show up in this profile.
	 */
	public IncomeCaptureData getIncomeCapture() {
		return incomeCapture;
	}
	
	public void setIncomeCapture(IncomeCaptureData incomeCapture) {
		this.incomeCapture = incomeCapture;
	}

	/**
	 * The four address getters also return shared references; null means that address was absent
	 * from the JSON or never set.
	 */
	public Address getMailingAddress() {
		return mailingAddress;
	}

	public void setMailingAddress(Address mailingAddress) {
		this.mailingAddress = mailingAddress;
	}

	public Address getBusinessPhysicalAddress() {
		return businessPhysicalAddress;
	}

	public void setBusinessPhysicalAddress(Address businessPhysicalAddress) {
		this.businessPhysicalAddress = businessPhysicalAddress;
	}

	public Address getBusinessMailingAddress() {
		return businessMailingAddress;
	}

	public void setBusinessMailingAddress(Address businessMailingAddress) {
		this.businessMailingAddress = businessMailingAddress;
	}

	public Address getBusinessHomeAddress() {
		return businessHomeAddress;
	}

	public void setBusinessHomeAddress(Address businessHomeAddress) {
		this.businessHomeAddress = businessHomeAddress;
	}

	public String getBusinessPhoneNumber() {
		return businessPhoneNumber;
	}

	public void setBusinessPhoneNumber(String businessPhoneNumber) {
		this.businessPhoneNumber = businessPhoneNumber;
	}

	public String getMobileCarrier() {
		return mobileCarrier;
	}

	public void setMobileCarrier(String mobileCarrier) {
		this.mobileCarrier = mobileCarrier;
	}

	/**
	 * Returns the value exactly as received, with no formatting.
	 */
	public String getCreditLine() {
		return creditLine;
	}

	public void setCreditLine(String creditLine) {
		this.creditLine = creditLine;
	}
}

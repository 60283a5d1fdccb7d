/*
 * Gson-mapped bean that adds card and cardholder fields to FreezeAccountDetails. Each field is
 * read from the JSON key of the same name through SerializedName and is exposed by a plain getter
 * and setter pair.
 */
package com.talrolio.mobile.card.freezeaccount.beans;

import com.google.gson.annotations.SerializedName;

/**
 * This class is used to hold the freeze account information
 */
public class FreezeAccountInformation extends FreezeAccountDetails {
  /**
   * Fixed identifier for Java serialization; changing it stops previously serialized instances
   * from being read back.
   */
  private static final long serialVersionUID = -8650105523573082640L;
  /**
   * A key missing from the JSON leaves its field null, so callers must handle null in any of these
   * fields.
   */
  @SerializedName("cardImage")
  private String cardImage;
  
  @SerializedName("lastName")
  private String lastName;
  
  @SerializedName("firstName")
  private String firstName;
  
  @SerializedName("middleName")
  private String middleName;
  
  @SerializedName("incentiveCode")
  private String incentiveCode;
  
  @SerializedName("incentiveTypeCode")
  private String incentiveTypeCode;
  
  /**
   * Kept as a String, so a value such as 0042 keeps its leading zeros.
   */
  @SerializedName("last4Digits")
  private String last4Digits;
  
  @SerializedName("optionCode")
  private String optionCode;
  
  @SerializedName("cardProductGroupCode")
  private String cardProductGroupCode;
  
  @SerializedName("cardTypeName")
  private String cardTypeName;

/**
 * Accessors do no validation or conversion; they return exactly what Gson or a setter stored.
 */
public String getCardImage() {
	return cardImage;
}

public void setCardImage(String cardImage) {
	this.cardImage = cardImage;
}

public String getLastName() {
	return lastName;
}

public void setLastName(String lastName) {
	this.lastName = lastName;
}

public String getFirstName() {
	return firstName;
}

public void setFirstName(String firstName) {
	this.firstName = firstName;
}

public String getMiddleName() {
	return middleName;
}

public void setMiddleName(String middleName) {
	this.middleName = middleName;
}

public String getIncentiveCode() {
	return incentiveCode;
}

public void setIncentiveCode(String incentiveCode) {
	this.incentiveCode = incentiveCode;
}

public String getIncentiveTypeCode() {
	return incentiveTypeCode;
}

public void setIncentiveTypeCode(String incentiveTypeCode) {
	this.incentiveTypeCode = incentiveTypeCode;
}

public String getLast4Digits() {
	return last4Digits;
}

public void setLast4Digits(String last4Digits) {
	this.last4Digits = last4Digits;
}

public String getOptionCode() {
	return optionCode;
}

public void setOptionCode(String optionCode) {
	this.optionCode = optionCode;
}

public String getCardProductGroupCode() {
	return cardProductGroupCode;
}

public void setCardProductGroupCode(String cardProductGroupCode) {
	this.cardProductGroupCode = cardProductGroupCode;
}

public String getCardTypeName() {
	return cardTypeName;
}

/**
 * Like every setter here, it stores the value as given, null included.
 */
public void setCardTypeName(String cardTypeName) {
	this.cardTypeName = cardTypeName;
}
}

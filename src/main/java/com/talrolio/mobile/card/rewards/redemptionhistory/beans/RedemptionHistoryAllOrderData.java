/*
 * Holds one order from the redemption history list as Gson fills it from JSON, keeping every value
 * as a String exactly as the service sends it. Each private field is bound to its JSON key by
 * @SerializedName and has a plain getter and setter. No method checks or converts a value.
 * Implementing Serializable lets a whole order be written and read through Java serialization, for
 * example when it is handed on to another component.
 */
package com.talrolio.mobile.card.rewards.redemptionhistory.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 
 * Order history bean
 * 
 */

public class RedemptionHistoryAllOrderData implements Serializable{

	/**
	 * Keep this value fixed so that instances serialized before a change to the class can still be
	 * read; changing it makes reading such data fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 2511049565768808360L;

	/**
	 * Gson matches fields by these annotation keys, not by field names. A key missing from the
	 * JSON leaves its field null, so every getter in this class can return null.
	 */
	@SerializedName("orderId")
	private String orderId;

	@SerializedName("modeCode")
	private String modeCode;


	@SerializedName("eCertNumber")
	private String eCertNumber;

	@SerializedName("eCertPin")
	private String eCertPin;
	
	@SerializedName("firstLastName")
	private String firstLastName;

	@SerializedName("itemDesc")
	private String itemDesc;
	
	@SerializedName("redemptionAmt")
	private String redemptionAmt;
	
	@SerializedName("redeemOptionId")
	private String redeemOptionId;
	
	public String getRedeemOptionId() {
		return redeemOptionId;
	}

	public void setRedeemOptionId(String redeemOptionId) {
		this.redeemOptionId = redeemOptionId;
	}

	public String getRedemptionAmt() {
		return redemptionAmt;
	}

	public void setRedemptionAmt(String redemptionAmt) {
		this.redemptionAmt = redemptionAmt;
	}

	public String getItemDesc() {
		return itemDesc;
	}

	public void setItemDesc(String itemDesc) {
		this.itemDesc = itemDesc;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getWhatYouGetAmt() {
		return whatYouGetAmt;
	}

	public void setWhatYouGetAmt(String whatYouGetAmt) {
		this.whatYouGetAmt = whatYouGetAmt;
	}

	/**
	 * These fields are declared below the accessors that use them. Java and Gson treat a field the
	 * same wherever it sits in the class body, so moving them changes nothing.
	 */
	@SerializedName("orderStatus")
	private String orderStatus;
	
	@SerializedName("whatYouGetAmt")
	private String whatYouGetAmt;

	public String getFirstLastName() {
		return firstLastName;
	}
	public void setFirstLastName(String firstLastName) {
		this.firstLastName = firstLastName;
	}

	@SerializedName("orderDate")
	private String orderDate;

	
	public String getOrderDate() {
		return orderDate;
	}
	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}
		public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	@SerializedName("mediaDesc")
	private String mediaDesc;
	
	@SerializedName("mediaCode")
	private String mediaCode;

	public String getMediaDesc() {
		return mediaDesc;
	}
	public void setMediaDesc(String mediaDesc) {
		this.mediaDesc = mediaDesc;
	}

	public String getModeCode() {
		return modeCode;
	}
	public void setModeCode(String modeCode) {
		this.modeCode = modeCode;
	}

	public String getMediaCode() {
		return mediaCode;
	}
	public void setMediaCode(String mediaCode) {
		this.mediaCode = mediaCode;
	}

	/**
	 * The accessor names keep the field's lower-case first letter, as in geteCertNumber and
	 * seteCertPin. The JSON key still comes from the annotation, so renaming these methods does
	 * not change parsing.
	 */
	public String geteCertNumber() {
		return eCertNumber;
	}
	public void seteCertNumber(String eCertNumber) {
		this.eCertNumber = eCertNumber;
	}

	public String geteCertPin() {
		return eCertPin;
	}

	public void seteCertPin(String eCertPin) {
		this.eCertPin = eCertPin;
	}

}

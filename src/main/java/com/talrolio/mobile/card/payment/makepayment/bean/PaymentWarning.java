/*
 * Holds the make-payment warning figures that Gson reads from a JSON response: amounts, terms,
 * dates and APR values kept as server text, plus four boolean switches. Each field has a plain
 * getter and setter with no checks, conversion or rules linking one field to another. Which fields
 * are filled, and how they relate, depends entirely on the response.
 */
package com.talrolio.mobile.card.payment.makepayment.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Object which is used to capture the Make Payment warning messages.
 * 
 * 
 * */
public class PaymentWarning implements Serializable {

	/**
	 * Fixed serialization version. Keeping it as it is across field changes lets previously
	 * serialized instances still be read, while changing it makes those reads fail.
	 */
	private static final long serialVersionUID = 41968231987469456L;

	/**
	 * Stored as text, and nothing in this class records whether the count is in months or years,
	 * so the caller must supply that unit.
	 */
	@SerializedName("totalMonthsOrYears")
    private String totalMonthsOrYears;
	
	@SerializedName("totalAmountToPay")
    private String totalAmountToPay;
	
	@SerializedName("paymentDueDate")
    private String paymentDueDate;
    
    /**
     * The four defaultTerm fields are separate strings, and this class computes none of them from
     * the others. A savings amount is only what the server sent, not a value derived from the
     * total and payment amounts.
     */
    @SerializedName("defaultTermsPaymentAmount")
    private String defaultTermsPaymentAmount;
    
    @SerializedName("defaultTermYears")
    private String defaultTermYears;
    
    @SerializedName("defaultTermTotalAmount")
    private String defaultTermTotalAmount;
    
    @SerializedName("defaultTermSavingsAmount")
    private String defaultTermSavingsAmount;
    
    /**
     * These four flags are primitives, so any that is missing from the JSON reads false. A false
     * needPaymentWarning does not clear the string fields, which keep whatever values were sent.
     */
    @SerializedName("needTwoRowWarning")
    private boolean needTwoRowWarning;
	
	@SerializedName("isNegativeAmortization")
    private boolean isNegativeAmortization;
	
	@SerializedName("needPaymentWarning")
    private boolean needPaymentWarning;
	
	@SerializedName("isAfterPcrd5")
    private boolean isAfterPcrd5;
    
    /**
     * The four penalty fields are independent strings with no validation, and a missing key leaves
     * the field null.
     */
    @SerializedName("penaltyWarningAPRCode")
    private String penaltyWarningAPRCode;
    
    @SerializedName("penaltyVariableFixedInd")
    private String penaltyVariableFixedInd;
    
    @SerializedName("penaltyWarningCashAPR")
    private String penaltyWarningCashAPR;
    
    @SerializedName("penaltyWarningMerchantAPR")
    private String penaltyWarningMerchantAPR;
    
    @SerializedName("aprTitle")
    private String aprTitle;
    
    @SerializedName("lateFeeWarningAmount")
    private String lateFeeWarningAmount;
    
    /**
     * Stored as text, not as a boolean like the flags above, so callers must compare its string
     * value.
     */
    @SerializedName("outageModeVal")
    private String outageModeVal;
    
    public String getLateFeeWarningAmount() {
		return lateFeeWarningAmount;
	}

	public void setLateFeeWarningAmount(String lateFeeWarningAmount) {
		this.lateFeeWarningAmount = lateFeeWarningAmount;
	}

	public String getAprTitle() {
		return aprTitle;
	}

	public void setAprTitle(String aprTitle) {
		this.aprTitle = aprTitle;
	}

	public String getPenaltyWarningMerchantAPR() {
		return penaltyWarningMerchantAPR;
	}

	public void setPenaltyWarningMerchantAPR(String penaltyWarningMerchantAPR) {
		this.penaltyWarningMerchantAPR = penaltyWarningMerchantAPR;
	}

	public String getPenaltyWarningCashAPR() {
		return penaltyWarningCashAPR;
	}

	public void setPenaltyWarningCashAPR(String penaltyWarningCashAPR) {
		this.penaltyWarningCashAPR = penaltyWarningCashAPR;
	}

	public String getPenaltyVariableFixedInd() {
		return penaltyVariableFixedInd;
	}

	public void setPenaltyVariableFixedInd(String penaltyVariableFixedInd) {
		this.penaltyVariableFixedInd = penaltyVariableFixedInd;
	}

	public String getPenaltyWarningAPRCode() {
		return penaltyWarningAPRCode;
	}

	public void setPenaltyWarningAPRCode(String penaltyWarningAPRCode) {
		this.penaltyWarningAPRCode = penaltyWarningAPRCode;
	}

	/**
	 * The field isAfterPcrd5 is exposed as isAfterPcrd5() and setAfterPcrd5, the JavaBean boolean
	 * form in which the setter drops the is prefix.
	 */
	public boolean isAfterPcrd5() {
		return isAfterPcrd5;
	}

	public void setAfterPcrd5(boolean isAfterPcrd5) {
		this.isAfterPcrd5 = isAfterPcrd5;
	}

	public boolean isNeedPaymentWarning() {
		return needPaymentWarning;
	}

	public void setNeedPaymentWarning(boolean needPaymentWarning) {
		this.needPaymentWarning = needPaymentWarning;
	}

	public boolean isNegativeAmortization() {
		return isNegativeAmortization;
	}

	public void setNegativeAmortization(boolean isNegativeAmortization) {
		this.isNegativeAmortization = isNegativeAmortization;
	}

	public boolean isNeedTwoRowWarning() {
		return needTwoRowWarning;
	}

	public void setNeedTwoRowWarning(boolean needTwoRowWarning) {
		this.needTwoRowWarning = needTwoRowWarning;
	}

	public String getTotalMonthsOrYears() {
		return totalMonthsOrYears;
	}

	public void setTotalMonthsOrYears(String totalMonthsOrYears) {
		this.totalMonthsOrYears = totalMonthsOrYears;
	}

	public String getTotalAmountToPay() {
		return totalAmountToPay;
	}

	public void setTotalAmountToPay(String totalAmountToPay) {
		this.totalAmountToPay = totalAmountToPay;
	}

	public String getPaymentDueDate() {
		return paymentDueDate;
	}

	public void setPaymentDueDate(String paymentDueDate) {
		this.paymentDueDate = paymentDueDate;
	}

	public String getDefaultTermsPaymentAmount() {
		return defaultTermsPaymentAmount;
	}

	public void setDefaultTermsPaymentAmount(String defaultTermsPaymentAmount) {
		this.defaultTermsPaymentAmount = defaultTermsPaymentAmount;
	}

	public String getDefaultTermYears() {
		return defaultTermYears;
	}

	public void setDefaultTermYears(String defaultTermYears) {
		this.defaultTermYears = defaultTermYears;
	}

	public String getDefaultTermTotalAmount() {
		return defaultTermTotalAmount;
	}

	public void setDefaultTermTotalAmount(String defaultTermTotalAmount) {
		this.defaultTermTotalAmount = defaultTermTotalAmount;
	}

	public String getDefaultTermSavingsAmount() {
		return defaultTermSavingsAmount;
	}

	public void setDefaultTermSavingsAmount(String defaultTermSavingsAmount) {
		this.defaultTermSavingsAmount = defaultTermSavingsAmount;
	}
	
	public String getOutageModeVal() {
        return outageModeVal;
    }

    public void setOutageModeVal(String outageModeVal) {
        this.outageModeVal = outageModeVal;
    }

}

/*
 * Holds one pending payment as read from JSON: Gson fills the private fields by matching the
 * @SerializedName keys, and a key missing from the payload leaves a boolean false and a String
 * null. The class is Serializable, so an instance can also go through Java serialization. Callers
 * read and change the fields through the getters and setters. getClone copies every field into a
 * fresh instance. informationMessage has no setter, so it is filled only by deserialization or by
 * that copy.
 */
package com.talrolio.mobile.card.payment.makepayment.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * POJO to hold pending payment details
 */
public class PendingPaymentInfo implements Serializable {

    /**
     * Fixed serialVersionUID: changing it makes instances serialized under the old value fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 7316219660726333106L;

    @SerializedName("isEditable")
    private boolean isEditable;

    @SerializedName("isTappable")
    private boolean isTappable;

    @SerializedName("bankName")
    private String bankName;

    @SerializedName("maskedBankAccountNumber")
    private String maskedBankAccountNumber;

    /**
     * The amount stays the String the JSON carried and is never parsed here, so its format is
     * whatever the payload sends.
     */
    @SerializedName("paymentAmount")
    private String paymentAmount;

    @SerializedName("scheduledSource")
    private String scheduledSource;

    @SerializedName("isAutoPayPayment")
    private boolean isAutoPayPayment;

    /**
     * Dates are plain Strings as received; no date parsing or validation happens in this class.
     */
    @SerializedName("paymentDate")
    private String paymentDate;

    @SerializedName("paymentMethod")
    private String paymentMethod;

    @SerializedName("confirmationNumber")
    private String confirmationNumber;

    @SerializedName("status")
    private String status;

    @SerializedName("transactionDate")
    private String transactionDate;

    @SerializedName("nickName")
    private String nickName;

    @SerializedName("sequenceNumber")
    private String sequenceNumber;

    @SerializedName("notEditableReasonMessage")
    private String notEditableReasonMessage;


	/**
	 * Readable through getInformationMessage only. The only writers are Gson and the direct
	 * assignment in getClone.
	 */
	@SerializedName("informationMessage")
	private String informationMessage;


    /**
     * @return the isEditable
     */
    public boolean isEditable() {
        return isEditable;
    }

    /**
     * @param isEditable the isEditable to set
     */
    public void setEditable(final boolean isEditable) {
        this.isEditable = isEditable;
    }

    /**
     * @return the isTappable
     */
    public boolean isTappable() {
        return isTappable;
    }

    /**
     * @param isTappable the isTappable to set
     */
    public void setTappable(boolean isTappable) {
        this.isTappable = isTappable;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getMaskedBankAccountNumber() {
        return maskedBankAccountNumber;
    }

    public void setMaskedBankAccountNumber(String maskedBankAccountNumber) {
        this.maskedBankAccountNumber = maskedBankAccountNumber;
    }

    public String getPaymentAmount() {
        return paymentAmount;
    }

    public void setPaymentAmount(String paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public String getScheduledSource() {
        return scheduledSource;
    }

    public void setScheduledSource(String scheduledSource) {
        this.scheduledSource = scheduledSource;
    }

    public boolean isAutoPayPayment() {
        return isAutoPayPayment;
    }

    public void setAutoPayPayment(boolean isAutoPayPayment) {
        this.isAutoPayPayment = isAutoPayPayment;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(String paymentDate) {
        this.paymentDate = paymentDate;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getConfirmationNumber() {
        return confirmationNumber;
    }

    public void setConfirmationNumber(String confirmationNumber) {
        this.confirmationNumber = confirmationNumber;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public String getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(String sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * Builds a new instance field by field through the setters, or by direct assignment where a
     * field has no setter. String fields are shared with the
     * original; because String is immutable, later setter calls on either object never affect the
     * other. A field added to the class stays at its default in the copy unless a setter call for
     * it is added here.
     */
    public PendingPaymentInfo getClone() {
        // A new instance starts with all booleans false and all Strings null; each of the
        // following lines overwrites one field.
        final PendingPaymentInfo clone = new PendingPaymentInfo();

        clone.setAutoPayPayment(isAutoPayPayment);
        clone.setBankName(bankName);
        clone.setConfirmationNumber(confirmationNumber);
        clone.setMaskedBankAccountNumber(maskedBankAccountNumber);
        clone.setPaymentAmount(paymentAmount);
        clone.setPaymentDate(paymentDate);
        clone.setPaymentMethod(paymentMethod);
        clone.setScheduledSource(scheduledSource);
        clone.setSequenceNumber(sequenceNumber);
        clone.setStatus(status);
        clone.setTransactionDate(transactionDate);
        clone.setNickName(nickName);
        clone.setEditable(isEditable);
        clone.setTappable(isTappable);
        clone.setNotEditableReasonMessage(notEditableReasonMessage);
        // Assigned directly because the field has no setter; this compiles because getClone runs
        // inside the class and can reach the private field of another instance.
        clone.informationMessage = informationMessage;
        return clone;
    }

    /**
     * @return the notEditableReasonMessage
     */
    public String getNotEditableReasonMessage() {
        return notEditableReasonMessage;
    }

    /**
     * @param notEditableReasonMessage the notEditableReasonMessage to set
     */
    public void setNotEditableReasonMessage(final String notEditableReasonMessage) {
        this.notEditableReasonMessage = notEditableReasonMessage;
    }

	/**
	 * Read-only accessor; nothing outside Gson and getClone can change the value it returns.
	 */
	public String getInformationMessage() {
		return informationMessage;
	}



}

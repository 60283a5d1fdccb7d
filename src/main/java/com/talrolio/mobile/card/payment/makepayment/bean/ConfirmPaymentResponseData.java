/*
 * Holds payment confirmation data as Gson reads it from JSON: the date, amounts, bank name, masked
 * account, sequence and confirmation numbers, messages and status flags. Each field is bound to
 * the JSON key in its @SerializedName and kept exactly as received, so amounts and dates stay
 * strings and nothing is parsed or checked. Keys missing from the JSON leave strings null and
 * booleans false.
 */
package com.talrolio.mobile.card.payment.makepayment.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable, so a response can be written with Java serialization. serialVersionUID must stay
 * fixed for earlier serialized copies to read back.
 */
public class ConfirmPaymentResponseData implements Serializable {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 419682348566469456L;
    
    @SerializedName("paymentDate")
    private String paymentDate;

    @SerializedName("accountType")
    private String accountType;

    @SerializedName("bankName")
    private String bankName;

    @SerializedName("maskedBankAccountNumber")
    private String maskedBankAccountNumber;

    @SerializedName("cbbPaymentPostDate")
    private String cbbPaymentPostDate;

    /**
     * sequenceNumber has a getter but no setter, so it keeps the value read from the JSON.
     */
    @SerializedName("sequenceNumber")
    private String sequenceNumber;

    @SerializedName("confirmationNumber")
    private String confirmationNumber;

    @SerializedName("paymentAmount")
    private String paymentAmount;

    /**
     * This is the value ConfirmPaymentRequestData leaves out of its request map when it is "0";
     * here it holds whatever the response sends.
     */
    @SerializedName("cbbAmt")
    private String cbbAmt;

    /**
     * Declared as a String, unlike the flags below, so its getter returns text and callers must
     * compare strings rather than test a boolean.
     */
    @SerializedName("isAcLiteOutageMode")
    private String isAcLiteOutageMode;

    @SerializedName("warningMessage")
    private String warningMessage;

    @SerializedName("informationMessage")
    private String informationMessage;

    /**
     * These four flags come straight from JSON booleans; an absent key leaves a flag false.
     */
    @SerializedName("partialPaymentFailure")
    private boolean partialPaymentFailure;

    @SerializedName("minPayWarningIndicator")
    private boolean minPayWarningIndicator;

    @SerializedName("isCBBPymt")
    private boolean isCBBPymt;

    @SerializedName("isBankPymt")
    private boolean isBankPymt;

    public String getSequenceNumber() {
        return sequenceNumber;
    }

    public String getConfirmationNumber() {
        return confirmationNumber;
    }

    public void setConfirmationNumber(String mConfirmationNumber) {
        this.confirmationNumber = mConfirmationNumber;
    }

    public String getPaymentAmount() {
        return paymentAmount;
    }

    public void setPaymentAmount(String mPaymentAmount) {
        this.paymentAmount = mPaymentAmount;
    }

    public String getCbbAmt() {
        return cbbAmt;
    }

    public void setCbbAmt(String mCbbAmt) {
        this.cbbAmt = mCbbAmt;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(String mPaymentDate) {
        this.paymentDate = mPaymentDate;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String mAccountType) {
        this.accountType = mAccountType;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String mBankName) {
        this.bankName = mBankName;
    }

    public String getMaskedBankAccountNumber() {
        return maskedBankAccountNumber;
    }

    public void setMaskedBankAccountNumber(String mMaskedBankAccountNumber) {
        this.maskedBankAccountNumber = mMaskedBankAccountNumber;
    }

    public String getIsAcLiteOutageMode() {
        return isAcLiteOutageMode;
    }

    public void setIsAcLiteOutageMode(String mIsAcLiteOutageMode) {
        this.isAcLiteOutageMode = mIsAcLiteOutageMode;
    }

    public String getWarningMessage() {
        return warningMessage;
    }

    public void setWarningMessage(String mWarningMessage) {
        this.warningMessage = mWarningMessage;
    }

    public String getInformationMessage() {
        return informationMessage;
    }

    public void setInformationMessage(String mInformationMessage) {
        this.informationMessage = mInformationMessage;
    }

    public boolean isPartialPaymentFailure() {
        return partialPaymentFailure;
    }

    public void setPartialPaymentFailure(boolean mPartialPaymentFailure) {
        this.partialPaymentFailure = mPartialPaymentFailure;
    }

    public boolean isMinPayWarningIndicator() {
        return minPayWarningIndicator;
    }

    public void setMinPayWarningIndicator(boolean mMinPayWarningIndicator) {
        this.minPayWarningIndicator = mMinPayWarningIndicator;
    }

    /**
     * The accessor names drop the field's is prefix where it would repeat, so setCBBPymt writes
     * isCBBPymt and setBankPymt writes isBankPymt.
     */
    public boolean isCBBPymt() {
        return isCBBPymt;
    }

    public void setCBBPymt(boolean mIsCBBPymt) {
        this.isCBBPymt = mIsCBBPymt;
    }

    public boolean isBankPymt() {
        return isBankPymt;
    }

    public void setBankPymt(boolean mIsBankPymt) {
        this.isBankPymt = mIsBankPymt;
    }

    public String getCbbPaymentPostDate() {
        return cbbPaymentPostDate;
    }

    public void setCbbPaymentPostDate(String cbbPaymentPostDate) {
        this.cbbPaymentPostDate = cbbPaymentPostDate;
    }

}

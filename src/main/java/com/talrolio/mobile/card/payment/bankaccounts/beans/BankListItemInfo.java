package com.talrolio.mobile.card.payment.bankaccounts.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson bean for one bank account in detail. It holds the BankListItem fields plus the autopay flag
 * and pending payments.
 */
public class BankListItemInfo implements Serializable{

    /**
     * Shares its serialVersionUID with the other bank beans. Changing it breaks deserializing
     * instances already written with Java serialization.
     */
    private static final long serialVersionUID = 419682319585845456L;

    @SerializedName("nickName")
    private String nickName;

    @SerializedName("bankName")
    private String bankName;

    @SerializedName("bankShortName")
    private String bankShortName;

    @SerializedName("last4BankAcctNbr")
    private String last4BankAcctNbr;

    @SerializedName("maskedBankRoutingNbr")
    private String maskedBankRoutingNbr;

    @SerializedName("maskedBankAcctNbr")
    private String maskedBankAcctNbr;

    @SerializedName("hashedBankRoutingNbr")
    private String hashedBankRoutingNbr;

    @SerializedName("hashedBankAcctNbr")
    private String hashedBankAcctNbr;

    @SerializedName("accountType")
    private String accountType;

    /**
     * The boolean keys stay false when absent from the JSON.
     */
    @SerializedName("isAutoPayAcct")
    private boolean isAutoPayAcct;

    @SerializedName("hasPendingPayments")
    private boolean hasPendingPayments;

    /**
     * This is null when the key is missing, so check before iterating. hasPendingPayments is
     * parsed separately and nothing here keeps it in step with this list.
     */
    @SerializedName("pendingPayments")
    private List<PendingPaymentsList> pendingPayments;


    /**
     * @return the nickName
     */
    public String getNickName() {
        return nickName;
    }

    /**
     * @param nickName
     *            the nickName to set
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * @return the bankName
     */
    public String getBankName() {
        return bankName;
    }

    /**
     * @param bankName
     *            the bankName to set
     */
    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    /**
     * @return the bankShortName
     */
    public String getBankShortName() {
        return bankShortName;
    }

    /**
     * @param bankShortName
     *            the bankShortName to set
     */
    public void setBankShortName(String bankShortName) {
        this.bankShortName = bankShortName;
    }

    /**
     * @return the last4BankAcctNbr
     */
    public String getLast4BankAcctNbr() {
        return last4BankAcctNbr;
    }

    /**
     * @param last4BankAcctNbr
     *            the last4BankAcctNbr to set
     */
    public void setLast4BankAcctNbr(String last4BankAcctNbr) {
        this.last4BankAcctNbr = last4BankAcctNbr;
    }

    /**
     * @return the maskedBankRoutingNbr
     */
    public String getMaskedBankRoutingNbr() {
        return maskedBankRoutingNbr;
    }

    /**
     * @param maskedBankRoutingNbr
     *            the maskedBankRoutingNbr to set
     */
    public void setMaskedBankRoutingNbr(String maskedBankRoutingNbr) {
        this.maskedBankRoutingNbr = maskedBankRoutingNbr;
    }

    /**
     * @return the maskedBankAcctNbr
     */
    public String getMaskedBankAcctNbr() {
        return maskedBankAcctNbr;
    }

    /**
     * @param maskedBankAcctNbr
     *            the maskedBankAcctNbr to set
     */
    public void setMaskedBankAcctNbr(String maskedBankAcctNbr) {
        this.maskedBankAcctNbr = maskedBankAcctNbr;
    }

    /**
     * @return the hashedBankRoutingNbr
     */
    public String getHashedBankRoutingNbr() {
        return hashedBankRoutingNbr;
    }

    /**
     * @param hashedBankRoutingNbr
     *            the hashedBankRoutingNbr to set
     */
    public void setHashedBankRoutingNbr(String hashedBankRoutingNbr) {
        this.hashedBankRoutingNbr = hashedBankRoutingNbr;
    }

    /**
     * @return the hashedBankAcctNbr
     */
    public String getHashedBankAcctNbr() {
        return hashedBankAcctNbr;
    }

    /**
     * @param hashedBankAcctNbr
     *            the hashedBankAcctNbr to set
     */
    public void setHashedBankAcctNbr(String hashedBankAcctNbr) {
        this.hashedBankAcctNbr = hashedBankAcctNbr;
    }

    /**
     * @return the accountType
     */
    public String getAccountType() {
        return accountType;
    }

    /**
     * @param accountType
     *            the accountType to set
     */
    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    /**
     *
     * @return the isAutoPayAcct
     */
    public boolean isAutoPayAcct() {
        return isAutoPayAcct;
    }

    /**
     *
     * @param isAutoPayAcct
     *            the isAutoPayAcct to set
     */
    public void setAutoPayAcct(boolean isAutoPayAcct) {
        this.isAutoPayAcct = isAutoPayAcct;
    }

    /**
     *
     * @return the hasPendingPayments
     */
    public boolean isHasPendingPayments() {
        return hasPendingPayments;
    }

    /**
     *
     * @param hasPendingPayments
     *            the hasPendingPayments to set
     */
    public void setHasPendingPayments(boolean hasPendingPayments) {
        this.hasPendingPayments = hasPendingPayments;
    }

    /**
     * @return the pendingPayments
     */
    public List<PendingPaymentsList> getPendingPayments() {
        return pendingPayments;
    }

    /**
     * @param pendingPayments
     *            the pendingPayments to set
     */
    public void setPendingPayments(List<PendingPaymentsList> pendingPayments) {
        this.pendingPayments = pendingPayments;
    }

    /**
     * The clone() for the BankListItemInfo class.
     *
     * @return The BankListItemInfo Object
     */
    public BankListItemInfo getClone() {
        final BankListItemInfo bankListItemInfo = new BankListItemInfo();
        bankListItemInfo.setNickName(this.nickName);
        bankListItemInfo.setBankName(this.bankName);
        bankListItemInfo.setBankShortName(this.bankShortName);
        bankListItemInfo.setLast4BankAcctNbr(this.last4BankAcctNbr);
        bankListItemInfo.setMaskedBankRoutingNbr(this.maskedBankRoutingNbr);
        bankListItemInfo.setMaskedBankAcctNbr(this.maskedBankAcctNbr);
        bankListItemInfo.setHashedBankRoutingNbr(this.hashedBankRoutingNbr);
        bankListItemInfo.setHashedBankAcctNbr(this.hashedBankAcctNbr);
        bankListItemInfo.setAccountType(this.accountType);
        bankListItemInfo.setAutoPayAcct(this.isAutoPayAcct);
        bankListItemInfo.setHasPendingPayments(this.hasPendingPayments);
        bankListItemInfo.setPendingPayments(this.pendingPayments);
        return bankListItemInfo;
    }
}

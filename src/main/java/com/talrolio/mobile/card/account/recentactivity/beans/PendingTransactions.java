package com.talrolio.mobile.card.account.recentactivity.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson bean for one pending transaction. The date and amount stay as the strings received.
 */
public class PendingTransactions implements Serializable {
    private static final long serialVersionUID = -8473665605875060089L;

    @SerializedName("txnDate")
    private String txnDate;

    @SerializedName("txnAmt")
    private String txnAmt;

    @SerializedName("txnDesc")
    private String txnDesc;
    
    @SerializedName("merchantAddress")
    private String merchantAddress;
    
    /**
     * A primitive boolean, so a missing key reads as false. The field of the same name in
     * PostedTransactionDetails is a Boolean and reads as null instead.
     */
    @SerializedName("isMapEligible")
    private boolean isMapEligible;


    /**
     * @return the txnDate
     */
    public String gettxnDate() {
        // Gson binds through the fields, so the lower-case "txn" in these accessor names does not
        // affect JSON mapping.
        return txnDate;
    }

    /**
     * @param txnDate
     *            the txnDate to set
     */
    public void settxnDate(String txnDate) {
        this.txnDate = txnDate;
    }

    /**
     * @return the txnAmt
     */
    public String gettxnAmt() {
        return txnAmt;
    }

    /**
     * @param txnAmt
     *            the txnAmt to set
     */
    public void settxnAmt(String txnAmt) {
        this.txnAmt = txnAmt;
    }

    /**
     * @return the txnDesc
     */
    public String getTxnDesc() {
        return txnDesc;
    }

    /**
     * @param txnDesc
     *            the txnDesc to set
     */
    public void setTxnDesc(String txnDesc) {
        this.txnDesc = txnDesc;
    }

    /**
     * @return the merchantAddress
     */
    public String getMerchantAddress() {
        return merchantAddress;
    }

    /**
     * @param merchantAddress
     *            the merchantAddress to set
     */
    public void setMerchantAddress(String merchantAddress) {
        this.merchantAddress = merchantAddress;
    }

    /**
     * @return the isMapEligible
     */
    public boolean isMapEligible() {
        return isMapEligible;
    }

    /**
     * @param isMapEligible
     *            the isMapEligible to set
     */
    public void setMapEligible(boolean isMapEligible) {
        this.isMapEligible = isMapEligible;
    }
}

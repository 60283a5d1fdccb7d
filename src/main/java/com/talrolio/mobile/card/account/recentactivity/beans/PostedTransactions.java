package com.talrolio.mobile.card.account.recentactivity.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson bean for one row of the posted list. Amounts, dates and the supplement flag all arrive and
 * stay as strings.
 */
public class PostedTransactions implements Serializable {
    private static final long serialVersionUID = 5190508050970872288L;

    @SerializedName("stmtDate")
    private String stmtDate;

    @SerializedName("transId")
    private String transId;

    @SerializedName("txnDate")
    private String txnDate;

    /**
     * This is a String here, while PostedTransactionDetails maps the same key to a Boolean.
     * Callers compare its text rather than treating it as a boolean.
     */
    @SerializedName("isSupplementDataAvail")
    private String isSupplementDataAvail;

    @SerializedName("txnAmt")
    private String txnAmt;

    @SerializedName("txnCtg")
    private String txnCtg;

    @SerializedName("txnPostDt")
    private String txnPostDt;

    @SerializedName("txnDesc")
    private String txnDesc;

    @SerializedName("runningBalanceAmt")
    private String runningBalanceAmt;

    /**
     * The JSON key is "formattedDate" while the field is named groupHeaderFormattedDate. Renaming
     * the field keeps the mapping, but changing the annotation breaks it.
     */
    @SerializedName("formattedDate")
    private String groupHeaderFormattedDate;

    /**
     * This is null, not an empty list, when the key is absent. The getter returns the live list.
     */
    @SerializedName("tags")
    private List<PostedTransactionsTags> tags;

    /**
     * @return the groupHeaderFormattedDate
     */
    public String getGroupHeaderFormattedDate() {
        return groupHeaderFormattedDate;
    }

    /**
     * @param groupHeaderFormattedDate
     *            the groupHeaderFormattedDate to set
     */
    public void setGroupHeaderFormattedDate(String groupHeaderFormattedDate) {
        this.groupHeaderFormattedDate = groupHeaderFormattedDate;
    }

    /**
     * @return the txnDate
     */
    public String gettxnDate() {
        // Gson works on fields, so these lower-case "txn" accessor names have no effect on JSON
        // mapping.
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
     * @return the isSupplementDataAvail
     */
    public String getIsSupplementDataAvail() {
        return isSupplementDataAvail;
    }

    /**
     * @param isSupplementDataAvail
     *            the isSupplementDataAvail to set
     */
    public void setIsSupplementDataAvail(String isSupplementDataAvail) {
        this.isSupplementDataAvail = isSupplementDataAvail;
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
     * @return the txnCtg
     */
    public String getTxnCtg() {
        return txnCtg;
    }

    /**
     * @param txnCtg
     *            the txnCtg to set
     */
    public void setTxnCtg(String txnCtg) {
        this.txnCtg = txnCtg;
    }

    /**
     * @return the transId
     */
    public String getTransId() {
        return transId;
    }

    /**
     * @param transId
     *            the transId to set
     */
    public void setTransId(String transId) {
        this.transId = transId;
    }

    /**
     * @return the txnPostDt
     */
    public String getTxnPostDt() {
        return txnPostDt;
    }

    /**
     * @param txnPostDt
     *            the txnPostDt to set
     */
    public void setTxnPostDt(String txnPostDt) {
        this.txnPostDt = txnPostDt;
    }

    public String getStmtDate() {
        return stmtDate;
    }

    /**
     * @param stmtDate
     *            the stmtDate to set
     */
    public void setStmtDate(String stmtDate) {
        this.stmtDate = stmtDate;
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
     * @return the runningBalanceAmt
     */
    public String getRunningBalanceAmt() {
        return runningBalanceAmt;
    }

    /**
     * @param runningBalanceAmt
     *            the runningBalanceAmt to set
     */
    public void setRunningBalanceAmt(String runningBalanceAmt) {
        this.runningBalanceAmt = runningBalanceAmt;
    }

    /**
     * @return the tags
     */
    public List<PostedTransactionsTags> getTags() {
        return tags;
    }

    /**
     * @param tags
     *            the tags to set
     */
    public void setTags(List<PostedTransactionsTags> tags) {
        this.tags = tags;
    }
}

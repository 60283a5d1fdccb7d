/*
 * Models one account-activity JSON response as Gson reads it: lists of posted and pending
 * transactions, their totals as preformatted strings, a link for loading more, and flags for
 * pending visibility, running balances and tagging. Each field maps to a JSON key through
 * @SerializedName, and the class does no computation, so every total and flag comes straight from
 * the payload. Getters and setters only read and write fields, and they store list references as
 * given.
 */
package com.talrolio.mobile.card.account.recentactivity.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Transactions implements Serializable {

    /**
     * Used only by Java serialization; Gson skips static fields, so this value never appears in
     * the JSON.
     */
    private static final long serialVersionUID = 5023573363617445458L;

    /**
     * A primitive boolean, so a response without canSeePending leaves it false.
     */
    @SerializedName("canSeePending")
    private boolean canSeePending;

    @SerializedName("loadMoreLink")
    private String loadMoreLink;

    /**
     * Gson builds this list from the JSON array of posted transaction objects; a missing key
     * leaves it null rather than empty, so check for null before iterating.
     */
    @SerializedName("postedTransactions")
    private List<PostedTransactions> postedTransactions;

    /**
     * The key spells total with a lowercase t, and Gson matches keys case-sensitively, so the JSON
     * must use exactly this spelling.
     */
    @SerializedName("postedtotalTxnAmt")
    private String postedtotalTxnAmt;
    
    @SerializedName("pendingtotalTxnAmt")
    private String pendingtotalTxnAmt;

    @SerializedName("outageModeVal")
    private String outageModeVal;

    /**
     * Held apart from the pending list, so a response can carry a code even when
     * pendingTransactions is null or empty.
     */
    @SerializedName("pendingReturnCode")
    private String pendingReturnCode;

    @SerializedName("pendingTransactions")
    private List<PendingTransactions> pendingTransactions;

    @SerializedName("postedPaymentsTotalTxnAmt")
    private String postedPaymentsTotalTxnAmt;

    /**
     * Like canSeePending, these primitive flags read as false when their keys are absent.
     */
    @SerializedName("showRunningBalance")
    private boolean showRunningBalance;
    
    @SerializedName("taggingDisabled")
    private boolean taggingDisabled;
    
    @SerializedName("errorRetrievingTags")
    private boolean errorRetrievingTags;
    
    /**
     * Returns the pending total exactly as sent; nothing here sums pendingTransactions, so the two
     * can disagree.
     */
    public String getPendingtotalTxnAmt() {
        return pendingtotalTxnAmt;
    }

    public void setPendingtotalTxnAmt(String pendingtotalTxnAmt) {
        this.pendingtotalTxnAmt = pendingtotalTxnAmt;
    }

    /**
     * @return the canSeePending
     */
    public boolean getCanSeePending() {
        return canSeePending;
    }

    /**
     * @param canSeePending
     *            the canSeePending to set
     */
    public void setCanSeePending(boolean canSeePending) {
        this.canSeePending = canSeePending;
    }

    /**
     * @return the loadMoreLink
     */
    public String getLoadMoreLink() {
        // Returns the raw string from the payload, or null when the response has no loadMoreLink
        // key.
        return loadMoreLink;
    }

    /**
     * @param loadMoreLink
     *            the loadMoreLink to set
     */
    public void setLoadMoreLink(String loadMoreLink) {
        this.loadMoreLink = loadMoreLink;
    }

    /**
     * @return the postedTransactions
     */
    public List<PostedTransactions> getPostedTransactions() {
        return postedTransactions;
    }

    /**
     * @param postedTransactions
     *            the postedTransactions to set
     */
    public void setPostedTransactions(List<PostedTransactions> postedTransactions) {
        // Stores the caller's list reference itself, so later changes to that list show through
        // getPostedTransactions.
        this.postedTransactions = postedTransactions;
    }

    /**
     * @return the postedtotalTxnAmt
     */
    public String getPostedtotalTxnAmt() {
        return postedtotalTxnAmt;
    }

    /**
     * @param postedtotalTxnAmt
     *            the postedtotalTxnAmt to set
     */
    public void setPostedtotalTxnAmt(String postedtotalTxnAmt) {
        this.postedtotalTxnAmt = postedtotalTxnAmt;
    }

    /**
     * @return the outageModeVal
     */
    public String getOutageModeVal() {
        return outageModeVal;
    }

    /**
     * @param outageModeVal
     *            the outageModeVal to set
     */
    public void setOutageModeVal(final String outageModeVal) {
        this.outageModeVal = outageModeVal;
    }

    /**
     * @return the pendingReturnCode
     */
    public String getPendingReturnCode() {
        return pendingReturnCode;
    }

    /**
     * @param pendingReturnCode
     *            the pendingReturnCode to set
     */
    public void setPendingReturnCode(String pendingReturnCode) {
        this.pendingReturnCode = pendingReturnCode;
    }

    /**
     * @return the pendingTransactions
     */
    public List<PendingTransactions> getPendingTransactions() {
        return pendingTransactions;
    }

    /**
     * @param pendingTransactions
     *            the pendingTransactions to set
     */
    public void setPendingTransactions(
            List<PendingTransactions> pendingTransactions) {
        this.pendingTransactions = pendingTransactions;
    }

    /**
     * @return the postedPaymentsTotalTxnAmt
     */
    public String getPostedPaymentsTotalTxnAmt() {
        return postedPaymentsTotalTxnAmt;
    }

    /**
     * @param postedPaymentsTotalTxnAmt
     *            the postedPaymentsTotalTxnAmt to set
     */
    public void setPostedPaymentsTotalTxnAmt(String postedPaymentsTotalTxnAmt) {
        this.postedPaymentsTotalTxnAmt = postedPaymentsTotalTxnAmt;
    }

    /**
     * @return the showRunningBalance
     */
    public boolean isShowRunningBalance() {
        return showRunningBalance;
    }

    /**
     * @param showRunningBalance
     *            the showRunningBalance to set
     */
    public void setShowRunningBalance(boolean showRunningBalance) {
        this.showRunningBalance = showRunningBalance;
    }

    /**
     * @return the taggingDisabled
     */
    public boolean isTaggingDisabled() {
        // Uses the same JSON key as the taggingDisabled field in Details, but it is primitive
        // here, so an absent key reads as false in this class and as null in Details.
        return taggingDisabled;
    }

    /**
     * @param taggingDisabled
     *            the taggingDisabled to set
     */
    public void setTaggingDisabled(boolean taggingDisabled) {
        this.taggingDisabled = taggingDisabled;
    }

    /**
     * @return the errorRetrievingTags
     */
    public boolean isErrorRetrievingTags() {
        return errorRetrievingTags;
    }

    /**
     * @param errorRetrievingTags
     *            the errorRetrievingTags to set
     */
    public void setErrorRetrievingTags(boolean errorRetrievingTags) {
        this.errorRetrievingTags = errorRetrievingTags;
    }
}

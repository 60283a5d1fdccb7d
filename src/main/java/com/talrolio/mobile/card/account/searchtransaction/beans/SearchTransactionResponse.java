/*
 * Carries one page of transaction search results as Gson decodes them from the search call: the
 * matched posted transactions, a load-more link, totals and status flags. The amounts and the
 * transaction count arrive as strings and are kept exactly as received, with no parsing or
 * validation here. The getters and setters only read and write the fields.
 */
package com.talrolio.mobile.card.account.searchtransaction.beans;

import com.talrolio.mobile.card.account.recentactivity.beans.PostedTransactions;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SearchTransactionResponse implements Serializable {
	private static final long serialVersionUID = -4816500687095247038L;
	
	/**
	 * One page of matches; null when the response has no postedTransactions key, so callers should
	 * check before iterating.
	 */
	@SerializedName("postedTransactions")
	private List<PostedTransactions> postedTransactions;
	
	/**
	 * Paging value from the server, stored as an opaque string and not interpreted by this class.
	 */
	@SerializedName("loadMoreLink")
	private String loadMoreLink;
	
	@SerializedName("outageModeVal")
	private String outageModeVal;
	
	@SerializedName("postedtotalTxnAmt") 
	private String postedtotalTxnAmt;
		 
	@SerializedName("postedPaymentsTotalTxnAmt")
	private String postedPaymentsTotalTxnAmt;
	
	/**
	 * A boolean flag, unlike the amount strings above it; when the key is absent Gson leaves it
	 * false.
	 */
	@SerializedName("totalTxnAmt")
	private boolean totalTxnAmt;
	
	@SerializedName("taggingDisabled")
	private boolean taggingDisabled;
	
	/**
	 * The count arrives as a string, so callers convert it before doing any arithmetic.
	 */
	@SerializedName("totalTransactions")		
	private String totalTransactions;
	
	@SerializedName("errorRetrievingTags")		
	private boolean errorRetrievingTags;

	public List<PostedTransactions> getPostedTransactions() {
		return postedTransactions;
	}

	public void setPostedTransactions(List<PostedTransactions> postedTransactions) {
		this.postedTransactions = postedTransactions;
	}

	public String getLoadMoreLink() {
		return loadMoreLink;
	}

	public void setLoadMoreLink(String loadMoreLink) {
		this.loadMoreLink = loadMoreLink;
	}

	public String getOutageModeVal() {
		return outageModeVal;
	}

	public void setOutageModeVal(String outageModeVal) {
		this.outageModeVal = outageModeVal;
	}

	public String getPostedtotalTxnAmt() {
		return postedtotalTxnAmt;
	}

	public void setPostedtotalTxnAmt(String postedtotalTxnAmt) {
		this.postedtotalTxnAmt = postedtotalTxnAmt;
	}

	public String getPostedPaymentsTotalTxnAmt() {
		return postedPaymentsTotalTxnAmt;
	}

	public void setPostedPaymentsTotalTxnAmt(String postedPaymentsTotalTxnAmt) {
		this.postedPaymentsTotalTxnAmt = postedPaymentsTotalTxnAmt;
	}

	public boolean isTotalTxnAmt() {
		return totalTxnAmt;
	}

	public void setTotalTxnAmt(boolean totalTxnAmt) {
		this.totalTxnAmt = totalTxnAmt;
	}

	public boolean isTaggingDisabled() {
		return taggingDisabled;
	}

	public void setTaggingDisabled(boolean taggingDisabled) {
		this.taggingDisabled = taggingDisabled;
	}

	public String getTotalTransactions() {
		return totalTransactions;
	}

	public void setTotalTransactions(String totalTransactions) {
		this.totalTransactions = totalTransactions;
	}

	public boolean isErrorRetrievingTags() {
		return errorRetrievingTags;
	}

	public void setErrorRetrievingTags(boolean errorRetrievingTags) {
		this.errorRetrievingTags = errorRetrievingTags;
	}	
}

/*
 * Gson model for one page of payment history: the list of payments plus nextPage and prevPage
 * strings and an outageModeVal string, all read through their @SerializedName keys.
 */
package com.talrolio.mobile.card.payment.paymentactivity.beans;

import com.talrolio.mobile.card.payment.makepayment.bean.PendingPaymentInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PaymentHistory implements Serializable {

	private static final long serialVersionUID = 419682319585845456L;

	@SerializedName("paymentHistory")
	private List<PendingPaymentInfo> paymentHistory = new ArrayList<PendingPaymentInfo>();

	@SerializedName("nextPage")
	private String nextPage;

	@SerializedName("prevPage")
	private String prevPage;

	@SerializedName("outageModeVal")
	private String outageModeVal;

	public List<PendingPaymentInfo> getPaymentHistory() {
		return paymentHistory;
	}

	public void setPaymentHistory(final List<PendingPaymentInfo> paymentHistory) {
		this.paymentHistory = paymentHistory;
	}

	public String getNextPage() {
		return nextPage;
	}

	public void setNextPage(final String nextPage) {
		this.nextPage = nextPage;
	}

	public String getPrevPage() {
		return prevPage;
	}

	public void setPrevPage(final String prevPage) {
		this.prevPage = prevPage;
	}

	public String getOutageModeVal() {
		return outageModeVal;
	}

	public void setOutageModeVal(final String outageModeVal) {
		this.outageModeVal = outageModeVal;
	}
}

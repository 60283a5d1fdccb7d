package com.talrolio.mobile.card.balancetransfer.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** One bar of the monthly payment estimate: a month and the balance left then. */
public class BtMonthlyPaymentBar implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("month")
	private String month;

	@SerializedName("amount")
	private String amount;

	public String getMonth() {
		return month;
	}

	public String getAmount() {
		return amount;
	}
}

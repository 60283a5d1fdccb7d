/*
 * Holds one electronic bill as Gson maps it from JSON, with money amounts as Money objects and the
 * due date kept as raw text. catagory and expaned have no annotation and start with fixed
 * defaults.
 */
package com.talrolio.mobile.bank.paybills.uni.helper.ebills;

import com.talrolio.mobile.bank.services.json.Money;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EBill implements Serializable {
	
	private static final long serialVersionUID = 3580178407086206943L;

	@SerializedName("status")
	public String status;
	@SerializedName("paymentMethod")
	public String paymentMethod;
	@SerializedName("amountDue")
	public Money amountDue;
	@SerializedName("dueDate")
	public String dueDate;
	@SerializedName("minimumAmountDue")
	public Money minimumAmountDue;
	@SerializedName("balance")
	public Money balance;
	@SerializedName("id")
	public String id;
	@SerializedName("billerName")
	public String billerName;
	
	public String catagory = "Previous eBills ";

	/**
	 * Starts collapsed; it is public, so it can be written directly as well as through setExpaned.
	 */
	public boolean expaned = false;



	public boolean isExpaned() {
		return expaned;
	}

	public void setExpaned(boolean expaned) {
		this.expaned = expaned;
	}

}

/*
 * Holds one eBill as public fields that Jackson fills from the JSON keys named in each annotation;
 * the amounts use Money, while the due date and status stay plain Strings.
 */
package com.talrolio.mobile.bank.services.ebills;

import com.talrolio.mobile.bank.services.json.Money;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class EBill implements Serializable {

	private static final long serialVersionUID = 3580178407086206943L;
	
	@JsonProperty("id")
	public String id;
	@JsonProperty("billerName")
	public String billerName;
	@JsonProperty("amountDue")
	public Money amountDue;
	@JsonProperty("minimumAmountDue")
	public Money minimumAmountDue;
	@JsonProperty("balance")
	public Money balance;
	@JsonProperty("dueDate")
	public String dueDate;
	@JsonProperty("status")
	public String status;
	@JsonProperty("paymentMethod")
	public String paymentMethod;
	
	/**
	 * Has no JSON annotation and starts as this fixed label on every new instance.
	 */
	public String catagory = "Previous eBills Due";
}

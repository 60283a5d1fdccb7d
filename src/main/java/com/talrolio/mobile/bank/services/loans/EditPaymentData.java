package com.talrolio.mobile.bank.services.loans;

import com.talrolio.mobile.bank.services.json.Money;
import com.talrolio.mobile.bank.services.json.ReceivedUrl;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * This class represents edit loans details response.
 */
public class EditPaymentData implements Serializable {

	
	/**
	 * links has no SerializedName, so it binds to the JSON key links by field name.
	 * editPaymentDate reads the paymentDate key.
	 */
	private static final long serialVersionUID = -5009855697389266862L;
	
	/**
	 * The payment id
	 */
	@SerializedName("id")
	public String id;
	
	/**
	 * The amount
	 */
	@SerializedName("amount")
	public Money amount;

	/**
	 * The fromAccount
	 */
	@SerializedName("fromAccount")
	public LastPaymentAccount fromAccount;

	/**
	 * The Payment schedule date
	 */
	@SerializedName("paymentScheduledDate")
	public String paymentScheduledDate;
	
	/**
	 * The edit payment date
	 */
	@SerializedName("paymentDate")
	public String editPaymentDate;
	
	/**
	 * The modify eligibility.
	 */
	@SerializedName("modifyEligibility")
	public EditModifyEligibility modifyEligibility;
	
	/**
     * The links associated with this response
     */
    public Map<String, ReceivedUrl> links = new HashMap<String, ReceivedUrl>();
	
}

package com.talrolio.mobile.bank.services.loans;

import com.talrolio.mobile.bank.services.json.ReceivedUrl;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * This class represents the modify eligibility response
 */
public class EditModifyEligibility implements Serializable {

	/**
	 * eligibleForPayments and status both describe eligibility. links defaults to an empty map
	 * when the key is missing.
	 */
	private static final long serialVersionUID = 1231012477279393819L;
	
	/**
	 * Message indicates error if any
	 */
	@SerializedName("message")
	public String message;

	/**
	 * Status indicating whether policy eligible for dates change
	 */
	@SerializedName("status")
	public String status;
	
	/**
	 * Whether eligible for payments
	 */
	@SerializedName("eligibleForPayments")
	public boolean eligibleForPayments;
	
	/**
	 * Data required for dates change if eligible
	 */
	@SerializedName("data")
	public EditModifyEligibilityData data;

	/**
	 * The modal object for this response
	 */
	@SerializedName("modal")
	public LoanModal modal;
	
	/**
	 * The links associated with this response
	 */
	@SerializedName("links")
	public Map<String, ReceivedUrl> links = new HashMap<String, ReceivedUrl>();
	 
}

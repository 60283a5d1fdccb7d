/*
 * Gson-mapped debit card record with its account, card number, status and named links, which the
 * service calls use to build their URLs.
 */
package com.talrolio.mobile.bank.services.debitcard;

import com.talrolio.mobile.bank.services.DebitCardNumberDetails;
import com.talrolio.mobile.bank.services.json.ReceivedUrl;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Debitcard implements Serializable {

	@SerializedName("id")
    public String id;
	
	@SerializedName("account")
	public DebitAccount account;
	
	@SerializedName("cardNumber")
	public DebitCardNumberDetails cardNumber;
	
	@SerializedName("associatedAccountId")
    public String associatedAccountId;
	
	@SerializedName("status")
    public String status;
	
	/**
	 * Defaults to an empty map, so link lookups on a newly built card return null instead of
	 * failing.
	 */
	@SerializedName("links")
	public Map<String, ReceivedUrl> links = new HashMap<String, ReceivedUrl>();
	
	/**
	 * Static, so a value set through any instance is seen by every Debitcard; Gson also skips
	 * static fields by default.
	 */
	public static boolean noContent = false;
	
    private static final long serialVersionUID = -4695119897753508735L;
}

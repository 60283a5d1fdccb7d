/*
 * Gson model of a bank information result that combines the account number, the institution
 * results, the checking and prohibited flags, and a map of named links.
 */
package com.talrolio.mobile.bank.services.loans;

import com.talrolio.mobile.bank.services.cashbackbonus.AccountNumber;
import com.talrolio.mobile.bank.services.json.ReceivedUrl;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BankInfoResult implements Serializable{

	private static final long serialVersionUID = 208807342271084258L;

	/**
	 * Both constants hold JSON property names as strings; neither is read inside this class.
	 */
	public static final String ROUTING_NUMBER = "routingNumber";
	
	public static final String ACCOUNT_NUMBER = "accountNumber";

	@SerializedName("accountNumber")
    public AccountNumber accountNumber;

    @SerializedName("financialInstitution")
    public FinancialInstitutionResults financialInstitution;

    @SerializedName("checkingAccount")
    public boolean checkingAccount;


    /**
     * Stays an empty map when the JSON has no links, because Gson keeps field initializers when it
     * builds through the no-arg constructor.
     */
    @SerializedName("links")
    public Map<String, ReceivedUrl> links = new HashMap<String, ReceivedUrl>();

    @SerializedName("prohibited")
    public boolean prohibited;
}

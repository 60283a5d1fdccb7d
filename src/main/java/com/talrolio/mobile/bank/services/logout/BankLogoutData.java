package com.talrolio.mobile.bank.services.logout;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * JSON body sent with the logout request, holding the session token.
 */
public class BankLogoutData implements Serializable {
	
	/**
	 * Serialized as {"value": token}, holding the session token without its Bearer prefix.
	 */
	private static final long serialVersionUID = -6336982874716389642L;
	
	/**
	 * sessionToken
	 */
	@SerializedName("value")
	public String value;
}

/*
 * Holds debit card number details as read by Gson: the string under JSON key formatted and the
 * integer under ending.
 */
package com.talrolio.mobile.bank.services;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class  DebitCardNumberDetails implements Serializable{

	@SerializedName("formatted")
	public String formatted;
	/**version id of the class for serializable*/
	private static final long serialVersionUID = 1506089185579913594L;

	@SerializedName("ending")
	public int ending;
}

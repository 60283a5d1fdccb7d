/*
 * Gson-mapped earning type and Money amount; Gson fills the private fields by reflection, and the
 * class offers no accessors to read them back.
 */
package com.talrolio.mobile.bank.services.cashbackbonus;

import com.talrolio.mobile.bank.services.json.Money;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EarnTypeResponse implements Serializable {

	private static final long serialVersionUID = -1194463924794670340L;

	@SerializedName("earnType")
	  private String earnType;

	 @SerializedName("amount")
	  private Money amount;

	
}

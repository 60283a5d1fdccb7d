/*
 * Gson-mapped holder for the bank side of a quick-view reply: the cardmember's first name, the
 * list of bank accounts, and a flag for a failed bank data fetch.
 */
package com.talrolio.mobile.card.fastcheck.uni.helper;

import com.talrolio.mobile.card.common.utils.Utils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * This class is used to hold the different bank account information.
 */
public class BankDetails implements Serializable {

	private static final long serialVersionUID = -6000283720190606833L;
	
	public boolean errorGettingBankDataFromSVC;
	
	public String getCardmemberFirstName() {
		return cardmemberFirstName;
	}

	/**
	 * Gson fills fields directly, so this log only happens when code calls the setter.
	 */
	public void setCardmemberFirstName(String cardmemberFirstName) {
		this.cardmemberFirstName = cardmemberFirstName;
		Utils.log("INSIDE BANK ONLY"+this.cardmemberFirstName);
	}

	public @SerializedName("cardmemberFirstName") String cardmemberFirstName;

	@SerializedName( "bankAccount" )
	public List<BankAccount> bankAccount;
	
	public boolean isErrorGettingBankDataFromSVC() {
		return errorGettingBankDataFromSVC;
	}

	public void setErrorGettingBankDataFromSVC(boolean errorGettingBankDataFromSVC) {
		this.errorGettingBankDataFromSVC = errorGettingBankDataFromSVC;
		Utils.log("errorGettingBnakData"+this.errorGettingBankDataFromSVC);
	}


}

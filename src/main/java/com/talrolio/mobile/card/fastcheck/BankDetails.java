/*
 * Serializable container for a cardmember's first name, their list of bank accounts, and a flag
 * that records a failure to get bank data from the service. Both setters also print the new value
 * to standard output. AccountComparable reads the account list through
 * FastcheckFragment.fastDetail.
 */
package com.talrolio.mobile.card.fastcheck;

import java.io.Serializable;
import java.util.List;

/**
 * Holds the cardmember's bank accounts and whether getting the bank data from the service failed.
 */
public class BankDetails  implements Serializable {
	private static final long serialVersionUID = -6000283720190606833L;
	public String cardmemberFirstName;
	public String getCardmemberFirstName() {
		return cardmemberFirstName;
	}

	public void setCardmemberFirstName(String cardmemberFirstName) {
		this.cardmemberFirstName =cardmemberFirstName;
		System.out.println("INSIDE BANK ONLY"+this.cardmemberFirstName);
	}

	/**
	 * Defaults to false, so no error is reported unless the setter is called.
	 */
	public boolean errorGettingBankDataFromSVC = false;
	
	public  List<BankAccount> bankAccount;
	
	public boolean isErrorGettingBankDataFromSVC() {
		return errorGettingBankDataFromSVC;
	}

	public void setErrorGettingBankDataFromSVC(boolean errorGettingBankDataFromSVC) {
		this.errorGettingBankDataFromSVC =errorGettingBankDataFromSVC;
		System.out.println("errorGettingBnakData"+this.errorGettingBankDataFromSVC);
	}
	
	
	
}

package com.talrolio.mobile.card.payment.bankaccounts.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class BankList implements Serializable{

	private static final long serialVersionUID = 419682319585845456L;

	@SerializedName("banks")
	private ArrayList<BankListItem> banks;

	@SerializedName("addAnotherBank")
	private boolean addAnotherBank;
	
	@SerializedName("badAccountsAlert")
	private String badAccountsAlert;
	
	@SerializedName("noMoreBanks")
	private boolean noMoreBanks;
	/**
	 * @return the banks
	 */
	public ArrayList<BankListItem> getBanks() {
		return banks;
	}

	/**
	 * @param banks the banks to set
	 */
	public void setBanks(ArrayList<BankListItem> banks) {
		this.banks = banks;
	}

	/**
	 * @return the addAnotherBank
	 */
	public boolean isAddAnotherBank() {
		return addAnotherBank;
	}

	/**
	 * @param addAnotherBank the addAnotherBank to set
	 */
	public void setAddAnotherBank(boolean addAnotherBank) {
		this.addAnotherBank = addAnotherBank;
	}
	/**
	 * @return the badAccountsAlert
	 */
	public String getBadAccountsAlert() {
		return badAccountsAlert;
	}

	/**
	 * @param badAccountsAlert the badAccountsAlert to set
	 */
	public void setBadAccountsAlert(String badAccountsAlert) {
		this.badAccountsAlert = badAccountsAlert;
	}
	/**
	 * @return the noMoreBanks
	 */
	public boolean isNoMoreBanks() {
		return noMoreBanks;
	}

	/**
	 * @param noMoreBanks the noMoreBanks to set
	 */
	public void setNoMoreBanks(boolean noMoreBanks) {
		this.noMoreBanks = noMoreBanks;
	}
	
	/**
	 * Shallow copy. The clone shares this object's banks list, so adding, removing or editing
	 * items through either object shows in both.
	 */
	public BankList getClone() {
		BankList banks = new BankList();
		
		banks.setBanks(this.banks);
		banks.setBadAccountsAlert(this.badAccountsAlert);
		banks.setAddAnotherBank(this.addAnotherBank);
		banks.setNoMoreBanks(this.noMoreBanks);
		
		return banks;
	}
	
	
}

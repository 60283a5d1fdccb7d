/*
 * Holds one entered account as plain state: account number, transfer amount, creditor names,
 * nickname, address parts, and the selected, primary, deletable and flagged flags.
 * BtVerifyAccountListAdapter reads the number, amount, creditor names and city, state and zip to
 * fill its rows. Strings default to null and flags to false until set, and no setter validates its
 * input.
 */
package com.talrolio.mobile.card.balancetransfer.beans;

import com.talrolio.mobile.card.balancetransfer.listener.BtEnterAccountListItemInterface;

public class BtEnteredAccountBean implements BtEnterAccountListItemInterface {

	private String accountNumber;
	private String transferAmount;
	private String creditorName1;
	private String creditorName2;
	private String nickname;
	/**
	 * City, state and zip are joined by the verify-account adapter as "city, state zip", so a null
	 * here appears there as "null".
	 */
	private String city;
	private String state;
	private String zip;
	private boolean selected;
	private boolean primaryAccount;
	private boolean deletable;
	/**
	 * An account flagged by the server; false until set.
	 */
	private boolean flagged;
	private String addressLine1;
	private String addressLine2;

	/** A bank account (deposit into checking): the primary account, rather than a creditor's. */
	public boolean isBankAccount() {
		// This reads the same primaryAccount field as isPrimaryAccount, so setPrimaryAccount
		// changes both results together.
		return primaryAccount;
	}

	public boolean isFlagged() {
		return flagged;
	}

	public void setFlagged(boolean flagged) {
		this.flagged = flagged;
	}

	public String getAddressLine1() {
		return addressLine1;
	}

	public void setAddressLine1(String addressLine1) {
		this.addressLine1 = addressLine1;
	}

	public String getAddressLine2() {
		return addressLine2;
	}

	public void setAddressLine2(String addressLine2) {
		this.addressLine2 = addressLine2;
	}

	public boolean isPrimaryAccount() {
		return primaryAccount;
	}
	public void setPrimaryAccount(boolean primaryAccount) {
		this.primaryAccount = primaryAccount;
	}

	public boolean isDeletable() {
		return deletable;
	}
	public void setDeletable(boolean deletable) {
		this.deletable = deletable;
	}

	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getAccountNumber() {
		return accountNumber;
	}
	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public String getTransferAmount() {
		return transferAmount;
	}
	public void setTransferAmount(String transferAmount) {
		this.transferAmount = transferAmount;
	}

	public String getCreditorName1() {
		return creditorName1;
	}
	public void setCreditorName1(String creditorName1) {
		this.creditorName1 = creditorName1;
	}

	public String getCreditorName2() {
		return creditorName2;
	}
	public void setCreditorName2(String creditorName2) {
		this.creditorName2 = creditorName2;
	}

	public String getNickname()
	{
		return nickname;
	}
	public void setNickname(String nickname)
	{
		this.nickname = nickname;
	}

	public String getCity()
	{
		return city;
	}
	public void setCity(String city)
	{
		this.city = city;
	}

	public String getState()
	{
		return state;
	}
	public void setState(String state)
	{
		this.state = state;
	}

	public String getZip()
	{
		return zip;
	}
	public void setZip(String zip)
	{
		this.zip = zip;
	}
}

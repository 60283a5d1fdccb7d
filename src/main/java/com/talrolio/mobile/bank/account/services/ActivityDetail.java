package com.talrolio.mobile.bank.account.services;

import com.talrolio.mobile.bank.services.json.ReceivedUrl;

import com.talrolio.mobile.bank.services.json.Money;

import java.io.Serializable;
import java.util.Map;
import java.util.List;

/**
 * TODO
 */
public class ActivityDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	public Object getBalanceValue() {
		return null;
	}
	public boolean getCheckImageList() {
		return false;
	}
	public boolean getImageLinks() {
		return false;
	}
	public Object getPosition() {
		return null;
	}
	public Object getTableDisplayDate() {
		return null;
	}
	public boolean isActivityExpanded() {
		return false;
	}
	public boolean isExpandableFlag() {
		return false;
	}
	public boolean isScheduled() {
		return false;
	}
	public boolean isScheduledExpaned() {
		return false;
	}
	public boolean isretryFlag() {
		return false;
	}
	public void setActivityExpanded(final boolean arg0) {
	}
	public void setExpandableFlag(final boolean arg0) {
	}
	public void setScheduledExpaned(final boolean arg0) {
	}
	public void setretryFlag(final boolean arg0) {
	}
	public void toggleActivityExpanded() {
	}
	public void toggleScheduledExpanded() {
	}
	public String activityDate;
	public String allFundsAvailableDate;
	public Money amount;
	public Money balance;
	public String balanceRestriction;
	public Map<String, String> checkImages;
	public boolean confirmationNumber;
	public String debitCardNumber;
	public boolean deliverBy;
	public String description;
	public String durationType;
	public boolean expandableFlag;
	public List<Object> floatsLinks;
	public String frequency;
	public String fromAccount;
	public String id;
	public Map<String, ReceivedUrl> links;
	public Object linksState;
	public String location;
	public String payee;
	public String paymentMethod;
	public String postedDate;
	public Object scheduledTransfers;
	public boolean sendDate;
	public String status;
	public String toAccount;
	public String transactionDate;
	public String type;
}

package com.talrolio.mobile.bank.account.services;

import com.talrolio.mobile.bank.paybills.uni.helper.payee.PayeeDetail;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.json.Address;
import com.talrolio.mobile.bank.services.json.Money;
import com.talrolio.mobile.bank.services.json.ReceivedUrl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One item of an account's activity: a posted transaction (a purchase, a deposit with its check
 * images and the parts held, a transfer) or a scheduled one (a transfer or a bill payment, with its
 * dates, frequency and accounts). What the lists show of it (expanded, retried) is kept with it.
 */
public class ActivityDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public String type;
	public String status;
	public String description;
	public String activityDate;
	public String transactionDate;
	public String postedDate;
	public String allFundsAvailableDate;
	public String sendDate;
	public String deliverBy;
	public String frequency;
	public String durationType;
	public String confirmationNumber;
	public String balanceRestriction;
	public Money amount;
	public Money balance;
	public Account fromAccount;
	public Account toAccount;
	public Account paymentMethod;
	public PayeeDetail payee;
	public Location location;
	public DebitCardNumber debitCardNumber;
	public List<BankAccountFloats> floatsLinks = new ArrayList<BankAccountFloats>();
	public Map<String, CheckImageAttachment> imageLinks = new LinkedHashMap<String, CheckImageAttachment>();
	public Map<String, ReceivedUrl> links = new HashMap<String, ReceivedUrl>();
	public List<ActivityDetail> scheduledTransfers = new ArrayList<ActivityDetail>();
	/** The images of the checks fetched so far, by their link. */
	public Map<String, byte[]> checkImages = new HashMap<String, byte[]>();
	/** The item's links when it was shown (its edit and delete, while it may still change). */
	public Map<String, ReceivedUrl> linksState;
	public boolean expandableFlag;

	private transient List<CheckImage> checkImageList;
	private boolean activityExpanded;
	private boolean scheduledExpanded;
	private boolean retryFlag;
	private int position;

	/** Where a card purchase was made. */
	public static class Location implements Serializable {
		private static final long serialVersionUID = 1L;
		public String name;
		public Address address;
	}

	/** The debit card a purchase was made with: its last digits. */
	public static class DebitCardNumber implements Serializable {
		private static final long serialVersionUID = 1L;
		public int ending;
	}

	/** @return the balance after the item, in cents */
	public long getBalanceValue() {
		return balance == null ? 0 : balance.value;
	}

	/** @return the date the lists show: the transaction's, else the activity's */
	public String getTableDisplayDate() {
		return transactionDate != null ? transactionDate : activityDate;
	}

	/** @return the item's date: posted, else sent */
	public String getDate() {
		return postedDate != null ? postedDate : getDate(sendDate);
	}

	/** @return the day part of a date and time ("2024-05-01" of "2024-05-01T10:00:00") */
	public String getDate(final String dateTime) {
		if (dateTime == null) {
			return null;
		}
		final int time = dateTime.indexOf('T');
		return time < 0 ? dateTime : dateTime.substring(0, time);
	}

	public boolean isScheduled() {
		return "scheduled".equalsIgnoreCase(status);
	}

	public Map<String, CheckImageAttachment> getImageLinks() {
		return imageLinks == null ? new LinkedHashMap<String, CheckImageAttachment>() : imageLinks;
	}

	public List<CheckImage> getCheckImageList() {
		return checkImageList;
	}

	public void setCheckImageList(final List<CheckImage> checkImageList) {
		this.checkImageList = checkImageList;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(final int position) {
		this.position = position;
	}

	public boolean isActivityExpanded() {
		return activityExpanded;
	}

	public void setActivityExpanded(final boolean expanded) {
		activityExpanded = expanded;
	}

	public void toggleActivityExpanded() {
		activityExpanded = !activityExpanded;
	}

	public boolean isScheduledExpaned() {
		return scheduledExpanded;
	}

	public void setScheduledExpaned(final boolean expanded) {
		scheduledExpanded = expanded;
	}

	public void toggleScheduledExpanded() {
		scheduledExpanded = !scheduledExpanded;
	}

	public boolean isExpandableFlag() {
		return expandableFlag;
	}

	public void setExpandableFlag(final boolean expandable) {
		expandableFlag = expandable;
	}

	public boolean isretryFlag() {
		return retryFlag;
	}

	public void setretryFlag(final boolean retry) {
		retryFlag = retry;
	}
}

package com.talrolio.mobile.bank.services.account;

import com.talrolio.mobile.bank.BankExtraKeys;
import com.talrolio.mobile.bank.account.services.ListActivityDetail;
import com.talrolio.mobile.bank.deposit.helper.AccountLimits;
import com.talrolio.mobile.bank.services.cashbackbonus.AccountNumber;
import com.talrolio.mobile.bank.services.json.Money;
import com.talrolio.mobile.bank.services.json.Percentage;
import com.talrolio.mobile.bank.services.json.ReceivedUrl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One of the customer's bank accounts as the accounts service sends it: its id, type (checking,
 * savings, money_market, cd, ira, loan or external), nickname and number, its balances and rates,
 * what may be done with it (available: "payments:from", "deposits:to", "paperless:edit",
 * "statements", ...), its links and its posted and scheduled activity once fetched.
 */
public class Account implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String ACCOUNT_CHECKING = "checking";
	public static final String ACCOUNT_SAVINGS = "savings";
	public static final String ACCOUNT_MMA = "money_market";
	public static final String ACCOUNT_CD = "cd";
	public static final String ACCOUNT_IRA = "ira";
	public static final String ACCOUNT_LOAN = "loan";
	public static final String ACCOUNT_EXTERNAL = "external";

	public String id;
	public String type;
	public String nickname;
	public AccountNumber accountNumber;
	public Money balance;
	public Money currentBalance;
	public Money rewardsBalance;
	public Money interestYearToDate;
	public Money interestEarnedLastStatement;
	public Money originalBalance;
	public Money lastPaymentReceivedAmount;
	public Money monthlyPaymentAmount;
	public Money currentAmontDue;
	public Percentage apy;
	public Percentage interestRate;
	public String nextPaymentDueDate;
	public String matureDatae;
	/** whether the account's statements come only online */
	public boolean paperless;
	public List<String> available = new ArrayList<String>();
	/** the actions open on the account, each with whether it is */
	public List<Availability> availability = new ArrayList<Availability>();
	public Map<String, ReceivedUrl> links = new HashMap<String, ReceivedUrl>();
	public ListActivityDetail posted;
	public ListActivityDetail scheduled;
	public AccountLimits limits;

	private boolean expandableFlag;
	private boolean setScheduleAutoError;
	private boolean setScheduleLoanError;

	/** @return the link of that name, or "/" when the account has none */
	public String getLink(final String name) {
		final ReceivedUrl link = links == null ? null : links.get(name);
		return link == null || link.url == null ? "/" : link.url;
	}

	/** @return the section the account is listed in: checking, savings (with money market and CDs), ira or loan */
	public String getGroupCategory() {
		if (type == null || type.length() == 0) {
			return "";
		}
		if (type.equalsIgnoreCase(ACCOUNT_SAVINGS) || type.equalsIgnoreCase(ACCOUNT_MMA) || type.equalsIgnoreCase(ACCOUNT_CD)) {
			return ACCOUNT_SAVINGS;
		}
		return type.toLowerCase(java.util.Locale.US);
	}

	/** @return "(1234)", the account's last digits */
	public String getAccountEndingWithParenthesis() {
		return accountNumber == null ? "" : accountNumber.getAccountEndingWithParenthesis();
	}

	/** @return "Checking (1234)" */
	public String getAccountNickNameFormattedText() {
		return nickname + " " + getAccountEndingWithParenthesis();
	}

	/** @return "Checking ---1234" */
	public String getDottedFormattedAccountNumber() {
		return nickname + " ---" + (accountNumber == null ? "" : accountNumber.ending);
	}

	/** @return the nickname, cut to 24 characters and an ellipsis when longer, and "(1234)" */
	public String getNickNameWithEllipsisAndAccountNumber() {
		if (nickname == null) {
			return null;
		}
		final String name = nickname.length() >= 25 ? nickname.substring(0, 24) + "..." : nickname;
		return name + " " + getAccountEndingWithParenthesis();
	}

	private boolean isAvailable(final String what) {
		return available != null && available.contains(what);
	}

	public boolean isDepositEligible() {
		return isAvailable(BankExtraKeys.depositsToKey);
	}

	public boolean isHasStatements() {
		return isAvailable("statements");
	}

	public boolean isExternalAccount() {
		return ACCOUNT_EXTERNAL.equalsIgnoreCase(type);
	}

	public boolean isExpandableFlag() {
		return expandableFlag;
	}

	public void setExpandableFlag(final boolean expandableFlag) {
		this.expandableFlag = expandableFlag;
	}

	public boolean isSetScheduleAutoError() {
		return setScheduleAutoError;
	}

	public void setSetScheduleAutoError(final boolean error) {
		setScheduleAutoError = error;
	}

	public boolean isSetScheduleLoanError() {
		return setScheduleLoanError;
	}

	public void setSetScheduleLoanError(final boolean error) {
		setScheduleLoanError = error;
	}
}

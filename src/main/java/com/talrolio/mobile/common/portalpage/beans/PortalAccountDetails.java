package com.talrolio.mobile.common.portalpage.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The account details service's answer at sign-in: the customer's card, deposit, loan and IRA
 * accounts and how the unified session treats them (Gson fills it).
 */
public class PortalAccountDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	private String bankSummaryStatus;

	private boolean isSSOUser;

	private DynamicProperties dynamicProperties;

	private String partyId;

	private boolean errorRetrievingCardData;

	private boolean errorRetrievingBankData;

	private boolean isUserIdAvailable;

	private LinkedHashMap<String, CardAccount> cardAccounts = new LinkedHashMap<String, CardAccount>();

	private List<LoanAccount> loanAccounts = new ArrayList<LoanAccount>();

	private List<DepositAccount> depositAccounts = new ArrayList<DepositAccount>();

	private List<IraPlan> iraPlans = new ArrayList<IraPlan>();

	private String customerFirstName;

	private boolean isEDSFiltered;

	private boolean isMergeEligible;

	private List<String> jointCardsLastFourDigitList = new ArrayList<String>();

	private boolean isForceMerge;

	private DynamicBannerMessages dynamicBannerMessages;

	public String getBankSummaryStatus() {
		return bankSummaryStatus;
	}

	public boolean getIsSSOUser() {
		return isSSOUser;
	}

	public DynamicProperties getDynamicProperties() {
		return dynamicProperties;
	}

	public String getPartyId() {
		return partyId;
	}

	public boolean getErrorRetrievingCardData() {
		return errorRetrievingCardData;
	}

	public boolean getErrorRetrievingBankData() {
		return errorRetrievingBankData;
	}

	public boolean getIsUserIdAvailable() {
		return isUserIdAvailable;
	}

	public LinkedHashMap<String, CardAccount> getCardAccounts() {
		return cardAccounts;
	}

	public List<LoanAccount> getLoanAccounts() {
		return loanAccounts;
	}

	public List<DepositAccount> getDepositAccounts() {
		return depositAccounts;
	}

	public List<IraPlan> getIraPlans() {
		return iraPlans;
	}

	public String getCustomerFirstName() {
		return customerFirstName;
	}

	public boolean isEDSFiltered() {
		return isEDSFiltered;
	}

	public boolean isMergeEligible() {
		return isMergeEligible;
	}

	public List<String> getJointCardsLastFourDigitList() {
		return jointCardsLastFourDigitList;
	}

	public boolean isForceMerge() {
		return isForceMerge;
	}

	public DynamicBannerMessages getDynamicBannerMessages() {
		return dynamicBannerMessages;
	}
}

/*
 * Keeps one shared in-memory copy of portal account data and the state derived from it.
 * cacheAccountDetails copies fields from a PortalAccountDetails into a fresh AccountV2Details,
 * pushes the SSO flag to global statics and recomputes multipleAccounts. buildAccountTypes then
 * reads that cached copy to produce short type labels. reset clears fields and drops the
 * singleton, so the next getInstance builds a new one.
 */
package com.talrolio.mobile.common.portalpage.utils;

import com.talrolio.mobile.common.portalpage.beans.AccountV2Details;
import com.talrolio.mobile.common.portalpage.beans.CardAccount;
import com.talrolio.mobile.common.portalpage.beans.PortalAccountDetails;
import com.talrolio.mobile.common.shared.Globals;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;

import java.util.ArrayList;

public class PortalCacheDataUtils {

	AccountV2Details accountDetails;

	private static PortalCacheDataUtils instance = null;

	// Lock guarding creation of the singleton instance
	private static Object lock = new Object();
	private String accountKey;

	public ArrayList<String> accountTypes = null;
	private Integer selectedIndex;
	private Boolean multipleAccounts=false;
	private Boolean reloadFlag=false;

	/**
	 * Creation happens under the lock. After reset the instance is null, so the next call creates
	 * an empty object, while callers still holding the old reference keep the old object.
	 */
	public static PortalCacheDataUtils getInstance() {
		synchronized (lock) {
			if (instance == null) {
				instance = new PortalCacheDataUtils();
			}
			return instance;
		}
	}

	public void setReloadFlag(Boolean reloadFlag) {
		this.reloadFlag = reloadFlag;
	}

	public void cacheAccountDetails(PortalAccountDetails accountDetails) {
		// Each call replaces any earlier cached object rather than merging into it.
		this.accountDetails = new AccountV2Details();

		this.accountDetails.setBankSummaryStatus(accountDetails
				.getBankSummaryStatus());

		this.accountDetails.setSSOUser(accountDetails.getIsSSOUser());
		this.accountDetails.setDynamicProperties(accountDetails
				.getDynamicProperties());
		this.accountDetails.setPartyId(accountDetails.getPartyId());
		this.accountDetails.setErrorRetrievingCardData(accountDetails
				.getErrorRetrievingCardData());
		this.accountDetails.setErrorRetrievingBankData(accountDetails
				.getErrorRetrievingBankData());

		this.accountDetails.setUserIdAvailable(accountDetails.getIsUserIdAvailable());

		this.accountDetails.setCardAccountsMap(accountDetails.getCardAccounts());
		this.accountDetails.setLoanAccountsMap(accountDetails.getLoanAccounts());
		this.accountDetails.setDepositAccountsMap(accountDetails
				.getDepositAccounts());
		this.accountDetails.setIraPlansMap(accountDetails.getIraPlans());
		this.accountDetails.setCustomerFirstName(accountDetails
				.getCustomerFirstName());

		//for EDS
		this.accountDetails.setIsEDSFiltered(accountDetails.isEDSFiltered());

		// For Account merge
		this.accountDetails.setIsMergeEligible(accountDetails.isMergeEligible());
		this.accountDetails.setJointCardsLastFourDigitList(accountDetails
				.getJointCardsLastFourDigitList());
		this.accountDetails.setIsForceMerge(accountDetails.isForceMerge());

		this.accountDetails.setDynamicBannerMessages(accountDetails.getDynamicBannerMessages());
		 
		// The SSO flag is also stored in two static globals so that code outside this cache can
		// read it.
		Globals.setSSOUser(accountDetails.getIsSSOUser());
		// The count is taken from the source argument, not from the copy just built.
		updateMultipleAccounts(accountDetails);
		PasscodeUtils.ssoUser=accountDetails.getIsSSOUser();		
	}

	public AccountV2Details getAccountDetails() {
		return accountDetails;
	}

	public void clearAccountDetails() {
		this.accountDetails = null;
	}

	public void reset() {
		clearAccountDetails();
		setReloadFlag(false);
		setSelectedIndex((Integer) null);
		setAccountKey((String) null);
		// Nulling the singleton means multipleAccounts and accountTypes start again from their
		// defaults in the next instance.
		instance= null;
	}

	public String getAccountKey() {
		return accountKey;
	}

	public void setAccountKey(String accountKey) {
		this.accountKey = accountKey;
	}

	public void setSelectedIndex(Integer index) {
		this.selectedIndex= index;
	}

	/**
	 * Expects all four maps to be non-null. Example: one card and one deposit gives cardCount 1,
	 * depositCount 1 and a sum of 2, so the result is true. A single card alone gives false unless
	 * Globals.forceMultipleAccounts is set.
	 */
	public boolean updateMultipleAccounts(PortalAccountDetails accounts) {
		int cardCount = accounts.getCardAccounts().size();
		int depositCount = accounts.getDepositAccounts().size()
				+ accounts.getLoanAccounts().size()
				+ accounts.getIraPlans().size();

		if (cardCount > 1 || depositCount > 1 || (cardCount + depositCount) > 1
				|| Globals.forceMultipleAccounts) {
			multipleAccounts = true;
		} else {
			multipleAccounts = false;
		}
		return multipleAccounts;
	}


	public Boolean getMultipleAccounts() {
		return multipleAccounts;
	}

	public void setMultipleAccounts(boolean multipleAccounts) {
		this.multipleAccounts = multipleAccounts;
	}

	private AccountV2Details getCachedAccountDetails() {
		// Reads through getInstance, so it uses whichever instance is current, not necessarily
		// this one.
		return PortalCacheDataUtils.getInstance().getAccountDetails();
	}


	/**
	 * Requires cacheAccountDetails to have run first. Example: deposits coded "002", "001" and
	 * "009" plus one loan give CHECKING, SAVINGS, DPL, because unknown codes are skipped.
	 */
	public void buildAccountTypes() {
		// Account types
		final ArrayList<String> accountTypes = new ArrayList<String>();

		final AccountV2Details accounts = getCachedAccountDetails();

		// Run through each account list, adding entries to the overall
		// account list

		// iterates over the checking/savings/mma/cd accounts
		for (int i = 0; i < accounts.getDepositAccountsMap().size(); i++) {
			// maps the account type code to its type name
			if (accounts.getDepositAccountsMap().get(i).getAcctType()
					.equalsIgnoreCase("001")) {
				// The codes are compared ignoring case. IRA and DPL are each added at most once,
				// whatever their counts.
				accountTypes.add("SAVINGS");
			} else if (accounts.getDepositAccountsMap().get(i).getAcctType()
					.equalsIgnoreCase("002")) {
				accountTypes.add("CHECKING");
			} else if (accounts.getDepositAccountsMap().get(i).getAcctType()
					.equalsIgnoreCase("003")) {
				accountTypes.add("MMA");
			} else if (accounts.getDepositAccountsMap().get(i).getAcctType()
					.equalsIgnoreCase("004")) {
				accountTypes.add("CD");
			}
		}

		// adds IRA if there are any IRA plans

		if (accounts.getIraPlansMap().size() > 0) {
			accountTypes.add("IRA");
		}

		// adds DPL if there are any Discover Loan accounts

		if (accounts.getLoanAccountsMap().size() > 0) {
			accountTypes.add("DPL");
		}

		// Replaces the previous list as a whole.
		setAccountTypes(accountTypes);

	}

	// Accessor method for the accountTypes list
	public ArrayList<String> getAccountTypes() {
		return accountTypes;
	}

	// Setter method for accountTypes
	public void setAccountTypes(ArrayList<String> accounts) {
		accountTypes = accounts;
	}

	public void putCardAccount(String key, CardAccount account) {
		// Does nothing when the key is null or no account details are cached.
		if (key != null & accountDetails != null) {
			accountDetails.getCardAccountsMap().put(key, account);
		}
	}

}

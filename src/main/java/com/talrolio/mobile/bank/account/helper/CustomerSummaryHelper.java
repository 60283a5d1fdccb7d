/*
 * Gathers the signed-in customer's email and name and the accounts from BankUser.instance(), plus
 * the paperless enroll and unenroll URLs from BankUrlManager, into one new BankOnBoardingInfo for
 * onboarding. Each call builds a fresh object from the current state. While walking the accounts,
 * it records whether any is a checking account and adds one PaperlessDetails entry for each
 * account that offers the paperless-edit action.
 */
package com.talrolio.mobile.bank.account.helper;

import com.talrolio.mobile.bank.BankExtraKeys;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.account.AccountList;
import com.talrolio.mobile.bank.services.customer.Customer;
import com.talrolio.mobile.common.onboardwiz.utils.BankOnBoardingInfo;

import java.util.ArrayList;

public class CustomerSummaryHelper {

	/**
	 * Builds the object necessary for onboarding
	 *
	 * @return bankOnBoardingInfo
	 */
	public BankOnBoardingInfo buildOnBoardingInfo() {
		final BankOnBoardingInfo bankOnBoardingInfo = new BankOnBoardingInfo();

		final AccountList accountList = BankUser.instance().getAccounts();
		final Customer customer = BankUser.instance().getCustomerInfo();

		// With no customer, the email and formatted name keep the defaults that BankOnBoardingInfo
		// gives them.
		if (customer != null) {
			if (customer.email != null) {
				bankOnBoardingInfo.mEmail = customer.email;
			}

			if (customer.name.type != null) {
				bankOnBoardingInfo.mFormattedName = customer.name.type;
			}
		}

		bankOnBoardingInfo.mPaperlessEnableWebview = BankUrlManager
				.getPaperlessEnrollUrl();
		bankOnBoardingInfo.mPaperlessDisableWebview = BankUrlManager
				.getPaperlessUnenrollUrl();

		// A new paperless list is built only when an account list exists; otherwise the field
		// keeps its default.
		if (accountList != null) {
			bankOnBoardingInfo.mPaperlessAccountlist = new ArrayList<BankOnBoardingInfo.PaperlessDetails>();

			for (int i = 0, size = accountList.accounts.size(); i < size; i++) {
				final Account account = accountList.accounts.get(i);

				// This is a case-sensitive substring test, so "business_checking" matches but
				// "Checking" does not; the flag is only ever set to true here.
				if (account.type.contains("checking")) {
					bankOnBoardingInfo.mHasCheckingAccounts = true;
				}

				// Accounts without this action are skipped, so the list can be empty while
				// accounts exist.
				if (account.available.contains(BankExtraKeys.paperlessEditKey)) {

					final BankOnBoardingInfo.PaperlessDetails paperless = new BankOnBoardingInfo.PaperlessDetails(bankOnBoardingInfo);

					paperless.accountId = account.id;
					paperless.accountName = account.nickname;
					paperless.accountEnding = account.getAccountEndingWithParenthesis();
					paperless.paperless = Boolean.valueOf(account.paperless);

					bankOnBoardingInfo.mPaperlessAccountlist.add(paperless);
				}
			}
		}

		return bankOnBoardingInfo;
	}
}
